/*
 * Caches a comment row's child views in the row's tag, so they are looked up once per inflated
 * row.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

final class CommentHolder {
    TextView titleView;
    TextView dateView;
    TextView contentView;
    TextView replyView;
    Button replyButton;
    Button deleteButton;
}
