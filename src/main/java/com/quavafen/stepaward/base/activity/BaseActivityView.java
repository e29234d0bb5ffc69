package com.quavafen.stepaward.base.activity;

/** What every screen that a presenter drives is. */
public interface BaseActivityView {
}
