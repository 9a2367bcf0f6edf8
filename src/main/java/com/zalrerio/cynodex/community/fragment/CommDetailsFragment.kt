package com.zalrerio.cynodex.community.fragment

import org.wordpress.android.editor.EditorFragment

/** The editor a post's details page keeps when one is attached to it (CommDetailsActivity). */
class CommDetailsFragment : EditorFragment()
