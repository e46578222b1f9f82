/*
 * Collects the R.id values of the capture screen and the quality dialog under one class, each
 * field named after its R.id namesake.
 */
package com.seldarel.android;

/**
 * View ids of the capture screen and the quality dialog.
 */
public final class ViewIds {
    public static final int auto_record = R.id.auto_record;
    public static final int camera_switch = R.id.camera_switch;
    public static final int close = R.id.close;
    public static final int def = R.id.def;
    public static final int duration_label = R.id.duration_label;
    public static final int overlay = R.id.overlay;
    public static final int preview = R.id.preview;
    public static final int record = R.id.record;
    public static final int rb_def1 = R.id.rb_def1;
    public static final int rb_def2 = R.id.rb_def2;
    public static final int rb_def3 = R.id.rb_def3;
}
