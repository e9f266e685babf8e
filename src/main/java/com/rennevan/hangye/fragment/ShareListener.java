package com.rennevan.hangye.fragment;

/**
 * 分享监听（详情页只声明了该类型的字段，没有调用其成员）
 */
interface ShareListener {
}
