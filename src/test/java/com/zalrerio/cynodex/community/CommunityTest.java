/*
 * Drives the community screens under Robolectric and checks both what they show and the requests
 * they send to StandInServer. Each test builds an activity or fragment, waits on the answers with
 * waitFor, and then reads the request log through sent and lastForm. Those two helpers only look
 * at entries logged after start stored the log's size in before, so each test sees only its own
 * requests. The cached user is reset by start to id 0 with industry 1, and logIn switches it to
 * user 9. StandInServer.clearAnswers is called after every test.
 */
package com.zalrerio.cynodex.community;

import static com.zalrerio.cynodex.AppScreens.reply;
import static com.zalrerio.cynodex.AppScreens.row;
import static com.zalrerio.cynodex.AppScreens.sample;
import static com.zalrerio.cynodex.AppScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalrerio.cynodex.R;
import com.zalrerio.cynodex.StandInServer;
import com.zalrerio.cynodex.community.bean.CommDetailsRateLstBean;
import com.zalrerio.cynodex.community.fragment.CommHotFragment;
import com.zalrerio.cynodex.community.fragment.QueHotFragment;
import com.zalrerio.cynodex.community.fragment.QueReplyFragment;
import com.zalrerio.cynodex.home.HomeActivity;
import com.zalrerio.cynodex.login.UserCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.net.URLDecoder;

/** The community: the post and question lists, a post's and a question's details, search, and posting. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /** Requests the stand-in had before this test: earlier tests' requests are not this one's. */
    private static int before;
    /**
     * The UserCache from getInstance. start resets its user id and industry before every test,
     * because logIn changes them and the login state decides whether likes and comments are sent.
     */
    private UserCache user;

    @Before
    public void start() throws Exception {
        // This runs before any screen is built. A request a screen sends while it is being created
        // therefore lands at an index of at least before, and sent still counts it.
        before = StandInServer.requests().size();
        user = UserCache.getInstance(RuntimeEnvironment.getApplication());
        // Id 0 is the logged-out state. postIsLikedAndCommentedByAUser depends on it for its login
        // dialog. Industry 1 is what postIsPublished and questionIsAsked expect as industry_id.
        user.setUserId(0);
        user.setIndustryId(1);
    }

    @After
    public void clearAnswers() throws Exception {
        // JUnit runs @After methods even when the test throws, so this call is made after failing
        // tests too.
        StandInServer.clearAnswers();
    }

    private void logIn() {
        // questionIsAnswered checks that this id, 9, is sent as user_id.
        user.setUserId(9);
        user.setToken("t9");
    }

    /** The requests sent to a path in this test, oldest first. */
    private static JsonArray sent(String path) throws Exception {
        // Scanning starts at before, not 0. For example, if 40 requests were logged earlier and 3
        // since, only indices 40 to 42 are checked. Paths are compared with equals, so the match
        // is exact and case-sensitive.
        JsonArray all = StandInServer.requests(), found = new JsonArray();
        for (int i = before; i < all.size(); i++) {
            if (all.get(i).getAsJsonObject().get("path").getAsString().equals(path)) found.add(all.get(i));
        }
        return found;
    }

    private static JsonObject lastForm(String path) throws Exception {
        JsonArray found = sent(path);
        // Returns null when nothing was sent to the path, which lets tests use assertNull to prove
        // a request was never made. Otherwise it returns the form object of the newest match.
        return found.size() == 0 ? null : found.get(found.size() - 1).getAsJsonObject().getAsJsonObject("form");
    }

    private static String text(Activity activity, int id) {
        // A view that is not a TextView throws ClassCastException, and an id not in the layout
        // gives null and then a NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        // Returns the first fragment of the type among those the manager currently holds. If none
        // is there, it fails the test with the type's name instead of returning null.
        for (Fragment f : manager.getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** A tap on a row of a list: what the list's own item listener does with it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void tap(RecyclerView list, int position) {
        BaseQuickAdapter rows = (BaseQuickAdapter) list.getAdapter();
        // The listener gets a null view and the raw position, so this stands in for a tap only for
        // listeners that use the adapter and the position. An adapter with no listener set fails
        // here with a NullPointerException.
        rows.getOnItemClickListener().onItemClick(rows, null, position);
    }

    /** The view under root showing exactly this text (the title bar's buttons have no id). */
    private static View withText(View root, String text) {
        // contentEquals compares against any CharSequence, including styled text. The search is
        // depth-first in child order, so the first matching view found wins.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Returns null when nothing under root shows the text, so a caller's performClick on the
        // result then fails with a NullPointerException.
        return null;
    }

    /** The community tab lists the hot posts under the questions, and the question module lists the questions; each opens its details. */
    @Test
    public void communityTabListsPostsAndQuestions() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab is clicked before the fragment lookup because the lookup fails with an
        // AssertionError if the community fragment has not been added.
        home.findViewById(R.id.tab_comm).performClick();
        CommunityFragment community = fragment(home.getSupportFragmentManager(), CommunityFragment.class);
        RecyclerView posts = fragment(community.getChildFragmentManager(), CommHotFragment.class).getView().findViewById(R.id.hot_recycler);
        BaseQuickAdapter<?, ?> postRows = (BaseQuickAdapter<?, ?>) posts.getAdapter();
        // Three posts plus one header. The question rows sit in the header, so the wait covers
        // both the posts answer and the questions answer.
        waitFor(() -> postRows.getData().size() == 3 && postRows.getHeaderLayoutCount() == 1);

        // With one header counted, position 0's view type is the header type. A holder built for
        // that type gives the header view, whose children are the question rows.
        ViewGroup questions = (ViewGroup) postRows.createViewHolder(posts, postRows.getItemViewType(0)).itemView;   // the header rows
        assertEquals(2, questions.getChildCount());
        assertEquals("奶茶店装修要多少钱", ((TextView) questions.getChildAt(0).findViewById(R.id.comm_head_content)).getText().toString());
        questions.getChildAt(0).performClick();
        // Each getNextStartedActivity call takes the oldest started intent not yet taken. The
        // question's intent must be read here, before the post tap starts another.
        assertEquals("81", shadowOf(home).getNextStartedActivity().getStringExtra("queId"));
        // Position 0 given to the listener reaches the first post, whose id 21 the intent must
        // carry as commId.
        tap(posts, 0);
        Intent post = shadowOf(home).getNextStartedActivity();
        assertEquals(CommDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("21", post.getStringExtra("commId"));

        community.getView().findViewById(R.id.comm_que).performClick();
        // The title bar text changing to 提问 shows that comm_que switched the page to the question
        // module.
        assertEquals("提问", ((TextView) community.getView().findViewById(R.id.top_text)).getText().toString());
        RecyclerView asked = fragment(community.getChildFragmentManager(), QueHotFragment.class).getView().findViewById(R.id.que_recycler);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) asked.getAdapter()).getData().size() == 2);
        // Position 1 is the second question, id 82. Position 0 would give 81, the same id the
        // header row opened above.
        tap(asked, 1);
        assertEquals("82", shadowOf(home).getNextStartedActivity().getStringExtra("queId"));
    }

    /** A post's details show the post and its comments, fetched by the post's id. */
    @Test
    public void postDetailsShowThePostAndItsComments() throws Exception {
        // The commId extra is a string, and both detail requests must carry it unchanged as id.
        CommDetailsActivity details = Robolectric.buildActivity(CommDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommDetailsActivity.class).putExtra("commId", "21")).setup().get();
        RecyclerView comments = details.findViewById(R.id.comm_details_recycler);
        // The title comes from the view request and the comments from topic_rate_lists, so the
        // wait needs both answers before anything is asserted.
        waitFor(() -> text(details, R.id.comm_details_title).length() > 0 && comments.getAdapter().getItemCount() >= 2);

        assertEquals("餐厅灯光怎么选", text(details, R.id.comm_details_title));
        assertEquals("浏览88 ·  2024-05-10", text(details, R.id.comm_details_ll));
        assertEquals("老王", text(details, R.id.comm_details_name));
        assertEquals("12", text(details, R.id.comm_details_like_num));
        assertEquals("2 个评论", text(details, R.id.comm_details_rate_num));
        // The adapter's data items are CommDetailsRateLstBean.RateListsBean, so the first
        // comment's text is read from the bean instead of from a bound row.
        assertEquals("暖白光更百搭", ((CommDetailsRateLstBean.RateListsBean) ((BaseQuickAdapter<?, ?>) comments.getAdapter()).getData().get(0)).getRate_content());
        // Both requests send the post id in the form field id.
        assertEquals("21", lastForm("/Xdb/Community/view").get("id").getAsString());
        assertEquals("21", lastForm("/Xdb/Community/topic_rate_lists").get("id").getAsString());
    }

    /**
     * Liking and commenting need a user: logged out, a like asks to log in and sends nothing.
     * Logged in, the like is sent and counted, the post collected, a comment's like counted, and a
     * comment is sent encoded and the comments reload.
     */
    @Test
    public void postIsLikedAndCommentedByAUser() throws Exception {
        CommDetailsActivity details = Robolectric.buildActivity(CommDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommDetailsActivity.class).putExtra("commId", "21")).setup().get();
        // Waiting for the count first matters. refusedPostShowsWhyAndIsNotLiked shows that a like
        // on a post that has not loaded fetches the post again instead of liking it.
        waitFor(() -> text(details, R.id.comm_details_like_num).equals("12"));
        details.findViewById(R.id.comm_zyx_top).performClick();
        // The user is still id 0 from start, so the like only opens a dialog, and no topic_like
        // request is found.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(lastForm("/Xdb/Community/topic_like"));

        logIn();
        // The same button after logIn sends the like, and the count goes from 12 to 13.
        details.findViewById(R.id.comm_zyx_top).performClick();
        waitFor(() -> text(details, R.id.comm_details_like_num).equals("13"));
        assertEquals("已赞", text(details, R.id.comm_details_zan));
        assertEquals("21", lastForm("/Xdb/Community/topic_like").get("id").getAsString());
        details.findViewById(R.id.comm_details_sc).performClick();
        waitFor(() -> text(details, R.id.comm_details_sc).equals("已收藏"));
        assertEquals("21", lastForm("/Xdb/Community/collection").get("id").getAsString());
        RecyclerView comments = details.findViewById(R.id.comm_details_recycler);
        // row(comments, 0) is the first comment, rate id 301. Its like raises its shown count to
        // 6.
        row(comments, 0).findViewById(R.id.img_like).performClick();
        waitFor(() -> "6".contentEquals(((TextView) row(comments, 0).findViewById(R.id.likeNum)).getText()));
        assertEquals("301", lastForm("/Xdb/Community/topic_rate_points").get("rate_id").getAsString());

        // The comment list has been requested at least once already. Counting those requests now
        // lets the wait below detect the reload that follows publishing as one more.
        int listed = sent("/Xdb/Community/topic_rate_lists").size();
        details.findViewById(R.id.comm_details_pl).performClick();
        // An empty reply is answered with the toast asking for content.
        reply("");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        reply("选暖光");
        // sent declares Exception, so the condition catches it and rethrows it unchecked.
        waitFor(() -> {
            try {
                return sent("/Xdb/Community/topic_rate_lists").size() > listed;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject comment = lastForm("/Xdb/Community/rate_publish");
        assertEquals("21", comment.get("id").getAsString());
        // rate_content is sent URL-encoded and is decoded as UTF-8 before comparing. The answer in
        // questionIsAnswered is compared as sent.
        assertEquals("选暖光", URLDecoder.decode(comment.get("rate_content").getAsString(), "UTF-8"));
    }

    /** A question's details show it with its answers and the related questions, the question itself left out. */
    @Test
    public void questionDetailsShowAnswersAndRelatedQuestions() throws Exception {
        // The queId is a string extra, while order is passed as the int 1.
        QueDetailsActivity details = Robolectric.buildActivity(QueDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueDetailsActivity.class).putExtra("queId", "81").putExtra("order", 1)).setup().get();
        RecyclerView related = details.findViewById(R.id.que_details_lst);
        // The wait needs both the question text from Doubt/view and the two related questions from
        // Doubt/index.
        waitFor(() -> text(details, R.id.que_details_nr).length() > 0 && ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() == 2);

        assertEquals("奶茶店装修要多少钱", text(details, R.id.que_details_nr));
        // Two answer rows go with the text 2个回答.
        assertEquals("2个回答", text(details, R.id.que_details_hd));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.que_details_recycler)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.que_details_more_layout).getVisibility());
        assertEquals("81", lastForm("/Xdb/Doubt/view").get("id").getAsString());
        // The related list is requested with exclude set to the question's own id, 81.
        assertEquals("81", lastForm("/Xdb/Doubt/index").get("exclude").getAsString());
    }

    /** A related question tapped after a later page of them was loaded lists its own related questions from the first page. */
    @Test
    public void relatedQuestionTappedAfterALaterPageListsFromTheFirstPage() throws Exception {
        // This wraps the sample data for Xdb/Doubt/index in a status 200 envelope. It then raises
        // max_page to 2, so the screen sees a second page it can load.
        JSONObject twoPages = JSONObject.parseObject(
                "{\"status\":200,\"info\":\"\",\"data\":" + sample("Xdb/Doubt/index") + "}");
        twoPages.getJSONObject("data").put("max_page", 2);
        // Installs the edited body as the answer for that path before the activity is built, so
        // the first related request already gets it.
        StandInServer.answer("Xdb/Doubt/index", twoPages.toJSONString());
        QueDetailsActivity details = Robolectric.buildActivity(QueDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueDetailsActivity.class).putExtra("queId", "81").putExtra("order", 1)).setup().get();
        RecyclerView related = details.findViewById(R.id.que_details_lst);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() == 2);

        NestedScrollView scroll = details.findViewById(R.id.que_scroll);
        // onScrollChanged is protected, so it is reached by reflection. Method.invoke still
        // dispatches to NestedScrollView's own override.
        Method scrolled = View.class.getDeclaredMethod("onScrollChanged", int.class, int.class, int.class, int.class);
        scrolled.setAccessible(true);
        // A top equal to the content height minus the view height is the bottom edge. For example,
        // content 1500 high in a view 800 high gives 700.
        scrolled.invoke(scroll, 0, scroll.getChildAt(0).getMeasuredHeight() - scroll.getMeasuredHeight(), 0, 0);   // at the bottom
        // Both pages answer with the same two questions, so the second page added to the first
        // makes 4 rows, requested with page 2.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() == 4);
        assertEquals("2", lastForm("/Xdb/Doubt/index").get("page").getAsString());

        tap(related, 1);
        // The wait ends as soon as the count leaves 4, and the asserts then require exactly 2
        // rows, fetched again from page 1.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size() != 4);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) related.getAdapter()).getData().size());
        assertEquals("1", lastForm("/Xdb/Doubt/index").get("page").getAsString());
    }

    /** The answered-questions page's view is destroyed and made again, as a pager may do: its list loads again. */
    @Test
    public void answeredQuestionsPageIsShownAgainAfterItsViewWasDestroyed() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CommunityFragment community = fragment(home.getSupportFragmentManager(), CommunityFragment.class);
        FragmentManager pages = community.getChildFragmentManager();
        QueReplyFragment page = fragment(pages, QueReplyFragment.class);
        // Detaching destroys the page's view while the fragment stays in the manager.
        pages.beginTransaction().detach(page).commit();   // its first request may still be out
        pages.executePendingTransactions();
        // The sleep gives a pending answer time to come back, and idle runs what the main looper
        // has queued, both while the view is gone.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        // Attaching again creates a new view. The list is looked up after this, because the
        // earlier view's list is gone.
        pages.beginTransaction().attach(page).commit();
        pages.executePendingTransactions();
        RecyclerView questions = page.getView().findViewById(R.id.que_recycler);
        // Two questions must load into the new view's list, so the page fetches its data again for
        // it.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) questions.getAdapter()).getData().size() == 2);
    }

    /** A user answers a question: the answer is sent with the question's id and the details reload. */
    @Test
    public void questionIsAnswered() throws Exception {
        logIn();
        QueDetailsActivity details = Robolectric.buildActivity(QueDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueDetailsActivity.class).putExtra("queId", "81").putExtra("order", 1)).setup().get();
        waitFor(() -> text(details, R.id.que_details_nr).length() > 0);
        // The user is logged in first, so the answer button opens the reply input instead of a
        // login prompt.
        details.findViewById(R.id.que_details_pl).performClick();
        reply("");
        assertEquals("请输入回答内容", ShadowToast.getTextOfLatestToast());
        reply("两三万起");
        waitFor(() -> {
            try {
                // The first Doubt/view came from opening the screen, and the second is the reload
                // after the answer, so the count of 2 marks that the answer's round trip is done.
                return sent("/Xdb/Doubt/view").size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        JsonObject answer = lastForm("/Xdb/Doubt/rate_publish");
        assertEquals("81", answer.get("id").getAsString());
        // The answer text is compared as sent, without URL-decoding.
        assertEquals("两三万起", answer.get("rate_content").getAsString());
        // The answer's user_id is 9, from logIn.
        assertEquals("9", answer.get("user_id").getAsString());
    }

    /** A user likes and collects a question, and likes one of its answers, whose count goes up. */
    @Test
    public void questionIsLikedCollectedAndAnAnswerLiked() throws Exception {
        logIn();
        QueDetailsActivity details = Robolectric.buildActivity(QueDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QueDetailsActivity.class).putExtra("queId", "81").putExtra("order", 1)).setup().get();
        // The like count of 4 shows that the question has loaded before it is liked.
        waitFor(() -> text(details, R.id.que_details_like_num).equals("4"));
        details.findViewById(R.id.que_zyx_top).performClick();
        waitFor(() -> text(details, R.id.que_details_zyx).equals("已赞"));
        // The count rises from 4 to 5 and the label reads 已赞.
        assertEquals("5", text(details, R.id.que_details_like_num));
        assertEquals("81", lastForm("/Xdb/Doubt/topic_like").get("id").getAsString());

        details.findViewById(R.id.que_details_sc).performClick();
        waitFor(() -> text(details, R.id.que_details_sc).equals("已收藏"));
        assertEquals("81", lastForm("/Xdb/Doubt/collection").get("id").getAsString());

        RecyclerView answers = details.findViewById(R.id.que_details_recycler);
        // row(answers, 0) is the first answer, rate id 301. Its like raises its count to 6.
        row(answers, 0).findViewById(R.id.img_like).performClick();
        waitFor(() -> "6".contentEquals(((TextView) row(answers, 0).findViewById(R.id.likeNum)).getText()));
        assertEquals("301", lastForm("/Xdb/Doubt/topic_rate_points").get("rate_id").getAsString());
    }

    /** A search sends the words typed with the page's order and lists what came back; a post found opens its details. */
    @Test
    public void searchListsWhatWasFound() throws Exception {
        // The form type constants are read through the getters of the Kotlin companion object.
        // Order 2 is the value the search must send.
        CommSearchActivity search = Robolectric.buildActivity(CommSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommSearchActivity.class)
                .putExtra(CommSearchActivity.Companion.getFORM_TYPE_KEY(), CommSearchActivity.Companion.getFORM_TYPE_COMM()).putExtra("order", 2)).setup().get();
        ((EditText) search.findViewById(R.id.comm_search)).setText("灯光");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.search_recycler);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) found.getAdapter()).getData().size() == 3);
        // The post search goes to Community/index with keyword and order in its form.
        JsonObject query = lastForm("/Xdb/Community/index");
        assertEquals("灯光", query.get("keyword").getAsString());
        assertEquals("2", query.get("order").getAsString());
        tap(found, 0);
        // The first found post is id 21.
        assertEquals("21", shadowOf(search).getNextStartedActivity().getStringExtra("commId"));

        // This second screen uses the question form type and no order extra. Its search goes to
        // Doubt/index.
        CommSearchActivity questions = Robolectric.buildActivity(CommSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), CommSearchActivity.class)
                .putExtra(CommSearchActivity.Companion.getFORM_TYPE_KEY(), CommSearchActivity.Companion.getFORM_TYPE_QUE())).setup().get();
        ((EditText) questions.findViewById(R.id.comm_search)).setText("招牌");
        questions.findViewById(R.id.search_btn).performClick();
        RecyclerView asked = questions.findViewById(R.id.search_recycler);
        waitFor(() -> ((BaseQuickAdapter<?, ?>) asked.getAdapter()).getData().size() == 2);
        assertEquals("招牌", lastForm("/Xdb/Doubt/index").get("keyword").getAsString());
    }

    /** A post needs a title and content; then it is sent with the user's industry and the editor closes. */
    @Test
    public void postIsPublished() throws Exception {
        logIn();
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class).putExtra("title", "发帖子")).setup().get();
        // The publish button is found by its text 发布 under the window's decor view.
        View publish = withText(editor.getWindow().getDecorView(), "发布");
        publish.performClick();
        // With both fields empty, the title is reported first.
        assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());

        // Children 0 and 1 of the editor fragment's view are the title field and the content
        // field, in that order.
        ViewGroup form = (ViewGroup) editor.getFragmentManager().findFragmentById(R.id.postEditor).getView();
        ((EditText) form.getChildAt(0)).setText("小店开业");
        ((EditText) form.getChildAt(1)).setText("欢迎光临");
        publish.performClick();
        // The editor finishing is the sign that the publish answer was handled.
        waitFor(editor::isFinishing);

        JsonObject post = lastForm("/Xdb/Community/publish");
        assertEquals("小店开业", post.get("title").getAsString());
        // The content is checked with contains, not equals, so only the typed words need to be in
        // it.
        assertTrue(post.get("content").getAsString().contains("欢迎光临"));
        // industry_id comes from the cached user, set to 1 in start.
        assertEquals("1", post.get("industry_id").getAsString());
    }

    /** A question needs its text; then it is sent encoded with the user's industry and the editor closes. */
    @Test
    public void questionIsAsked() throws Exception {
        logIn();
        EditorQueActivity editor = Robolectric.buildActivity(EditorQueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorQueActivity.class).putExtra("title", "提问")).setup().get();
        View submit = withText(editor.getWindow().getDecorView(), "提交");
        submit.performClick();
        // With the text empty, the submit button only shows the toast asking for a description.
        assertEquals("请描述您的问题", ShadowToast.getTextOfLatestToast());

        ((EditText) editor.findViewById(R.id.que_edit)).setText("门头多大合适");
        submit.performClick();
        waitFor(editor::isFinishing);
        JsonObject question = lastForm("/Xdb/Doubt/publish");
        // The question text is sent URL-encoded in doubt and is decoded as UTF-8 here.
        assertEquals("门头多大合适", URLDecoder.decode(question.get("doubt").getAsString(), "UTF-8"));
        assertEquals("1", question.get("industry_id").getAsString());
    }

    /** A post the server refuses shows the server's reason, and a like then fetches the post again instead of liking it. */
    @Test
    public void refusedPostShowsWhyAndIsNotLiked() throws Exception {
        logIn();
        // Status 404 with a message in info makes every view request for posts fail while this
        // test runs.
        StandInServer.answer("Xdb/Community/view", "{\"status\":404,\"info\":\"帖子已删除\",\"data\":null}");
        CommDetailsActivity details = Robolectric.buildActivity(CommDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommDetailsActivity.class).putExtra("commId", "21")).setup().get();
        waitFor(() -> "帖子已删除".equals(ShadowToast.getTextOfLatestToast()));
        // The title stays empty because the refused answer fills nothing.
        assertEquals("", text(details, R.id.comm_details_title));

        details.findViewById(R.id.comm_zyx_top).performClick();
        waitFor(() -> {
            try {
                // The like sends a second view request, which fetches the post again.
                return sent("/Xdb/Community/view").size() == 2;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // Even though the user is logged in, no like is sent for a post that did not load.
        assertNull(lastForm("/Xdb/Community/topic_like"));
    }

    /** A question the server refuses keeps the editor open with its text, to be sent again. */
    @Test
    public void refusedQuestionKeepsTheEditorOpen() throws Exception {
        logIn();
        // Status 500 with a message in info refuses the publish request.
        StandInServer.answer("Xdb/Doubt/publish", "{\"status\":500,\"info\":\"内容违规\",\"data\":null}");
        EditorQueActivity editor = Robolectric.buildActivity(EditorQueActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditorQueActivity.class).putExtra("title", "提问")).setup().get();
        ((EditText) editor.findViewById(R.id.que_edit)).setText("门头多大合适");
        withText(editor.getWindow().getDecorView(), "提交").performClick();
        // The wait ends once the latest dialog is no longer showing. The editor must then still be
        // open, with the typed text kept.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editor.isFinishing());
        assertEquals("门头多大合适", text(editor, R.id.que_edit));
    }
}
