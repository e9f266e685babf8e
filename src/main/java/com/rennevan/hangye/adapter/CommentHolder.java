package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

final class CommentHolder {
    TextView titleView;
    TextView dateView;
    TextView contentView;
    TextView replyView;
    EditText replyEdit;
    Button replyButton;
    Button deleteButton;
}
