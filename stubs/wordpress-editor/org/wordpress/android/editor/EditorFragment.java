// Stand-in for the WordPress editor library (org.wordpress.android.editor): the editor fragment,
// a title field and an HTML source field.
package org.wordpress.android.editor;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.wordpress.android.util.helpers.MediaFile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Edits a title and the post's HTML source. Media is inserted at the cursor while it uploads
 * (an image as {@code <a href="url"><img src="url" alt="" class="wp-image-id"></a>}, a video as
 * {@code [video src="url" poster=""][/video]}); when the host reports the upload done, the local
 * URL is replaced with the remote one. A line under the content shows upload progress, and a tap
 * on it after a failure asks the host to retry. Place it in a layout with a fragment tag.
 */
public class EditorFragment extends EditorFragmentAbstract implements EditorMediaUploadListener {

    private static final String KEY_TITLE = "editor_title";
    private static final String KEY_CONTENT = "editor_content";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Local media id -> the URL its markup holds while uploading. */
    private final Map<String, String> uploading = new LinkedHashMap<>();
    private final Set<String> failed = new LinkedHashSet<>();

    private EditText titleView;
    private EditText contentView;
    private TextView statusView;
    private CharSequence title = "";
    private CharSequence content = "";
    private CharSequence titlePlaceholder;
    private CharSequence contentPlaceholder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            title = savedInstanceState.getCharSequence(KEY_TITLE, "");
            content = savedInstanceState.getCharSequence(KEY_CONTENT, "");
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);

        titleView = new EditText(root.getContext());
        titleView.setSingleLine(true);
        titleView.setText(title);
        titleView.setHint(titlePlaceholder);
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The content is a plain text field of HTML source; the WordPress editor instead shows the
        // post in a web view as formatted text, with a separate HTML source mode.
        contentView = new EditText(root.getContext());
        contentView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentView.setGravity(Gravity.TOP | Gravity.START);
        contentView.setText(content);
        contentView.setHint(contentPlaceholder);
        contentView.setOnDragListener(this::onDrag);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        statusView = new TextView(root.getContext());
        statusView.setVisibility(View.GONE);
        statusView.setOnClickListener(v -> retryFailed());
        root.addView(statusView);

        Button media = new Button(root.getContext());
        media.setText("插入图片/视频");
        media.setOnClickListener(v -> {
            if (mEditorFragmentListener != null) {
                mEditorFragmentListener.onTrackableEvent(TrackableEvent.MEDIA_BUTTON_TAPPED);
                mEditorFragmentListener.onAddMediaClicked();
            }
        });
        root.addView(media);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Here the host is told the editor is ready as soon as the view exists; the WordPress
        // editor reports this only once its web page has finished loading.
        if (mEditorFragmentListener != null) {
            mEditorFragmentListener.onEditorFragmentInitialized();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(KEY_TITLE, getTitle());
        outState.putCharSequence(KEY_CONTENT, getContent());
    }

    @Override
    public void setTitle(CharSequence text) {
        title = text == null ? "" : text;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void setContent(CharSequence text) {
        content = text == null ? "" : text;
        if (contentView != null) {
            contentView.setText(content);
        }
    }

    @Override
    public CharSequence getTitle() {
        return titleView != null ? titleView.getText().toString() : title.toString();
    }

    @Override
    public CharSequence getContent() {
        return contentView != null ? contentView.getText().toString() : content.toString();
    }

    @Override
    public void setTitlePlaceholder(CharSequence text) {
        titlePlaceholder = text;
        if (titleView != null) {
            titleView.setHint(text);
        }
    }

    @Override
    public void setContentPlaceholder(CharSequence text) {
        contentPlaceholder = text;
        if (contentView != null) {
            contentView.setHint(text);
        }
    }

    @Override
    public void appendMediaFile(MediaFile mediaFile, String mediaUrl, Object imageLoader) {
        String markup = mediaFile.isVideo()
                ? "[video src=\"" + mediaUrl + "\" poster=\"\"][/video]"
                : "<a href=\"" + mediaUrl + "\"><img src=\"" + mediaUrl + "\" alt=\"\" class=\"wp-image-"
                + mediaFile.getMediaId() + "\"></a>";
        if (contentView == null) {
            content = content + markup + "\n";
        } else {
            Editable text = contentView.getText();
            // at the cursor while the content is being edited, else at the end
            int at = contentView.hasFocus() && contentView.getSelectionEnd() >= 0
                    ? contentView.getSelectionEnd() : text.length();
            text.insert(at, markup + "\n");
        }
        uploading.put(mediaFile.getMediaId(), mediaUrl);
        showStatus("上传中...");
    }

    @Override
    public void onMediaUploadProgress(final String localId, final float progress) {
        mainHandler.post(() -> {
            if (uploading.containsKey(localId)) {
                showStatus("上传中 " + Math.min(100, Math.round(progress * 100)) + "%");
            }
        });
    }

    @Override
    public void onMediaUploadSucceeded(final String localId, final MediaFile mediaFile) {
        mainHandler.post(() -> {
            String localUrl = uploading.remove(localId);
            failed.remove(localId);
            if (localUrl != null && mediaFile.getFileURL() != null) {
                replace("\"" + localUrl + "\"", "\"" + mediaFile.getFileURL() + "\"");
                replace("wp-image-" + localId + "\"", "wp-image-" + mediaFile.getMediaId() + "\"");
            }
            showStatus(uploading.isEmpty() ? null : "上传中...");
        });
    }

    @Override
    public void onMediaUploadFailed(final String localId, final String errorMessage) {
        mainHandler.post(() -> {
            if (uploading.containsKey(localId)) {
                failed.add(localId);
                showStatus(errorMessage);
            }
        });
    }

    private void retryFailed() {
        if (mEditorFragmentListener == null || failed.isEmpty()) {
            return;
        }
        for (String mediaId : new ArrayList<>(failed)) {
            failed.remove(mediaId);
            mEditorFragmentListener.onMediaRetryClicked(mediaId);
        }
        showStatus("上传中...");
    }

    private void replace(String from, String to) {
        if (contentView == null) {
            content = content.toString().replace(from, to);
            return;
        }
        Editable text = contentView.getText();
        for (int i = text.toString().indexOf(from); i >= 0; i = text.toString().indexOf(from, i + to.length())) {
            text.replace(i, i + from.length(), to);
        }
    }

    private void showStatus(String status) {
        if (statusView != null) {
            statusView.setText(status);
            statusView.setVisibility(status == null ? View.GONE : View.VISIBLE);
        }
    }

    /** Media dropped on the content goes to the host's EditorDragAndDropListener. */
    private boolean onDrag(View view, DragEvent event) {
        if (mEditorDragAndDropListener == null) {
            return false;
        }
        if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
            return true;
        }
        if (event.getAction() != DragEvent.ACTION_DROP || event.getClipData() == null) {
            return false;
        }
        ClipData clip = event.getClipData();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < clip.getItemCount(); i++) {
            if (clip.getItemAt(i).getUri() != null) {
                uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty()) {
            return false;
        }
        mEditorDragAndDropListener.onRequestDragAndDropPermissions(event);
        mEditorDragAndDropListener.onMediaDropped(uris);
        return true;
    }
}
