/*
 * Holds the display settings for a view as an immutable value that is built through the nested
 * Builder. The Builder gathers values through chainable setters. build passes the Builder to the
 * private constructor, which copies each of its twelve fields, and the config then offers only
 * getters. The Builder has setters for messageColor, message and cancelable only, so every other
 * field of a built config keeps its default of 0, null or false.
 */
package com.velmetia.middleplugin.view;

import android.graphics.drawable.Drawable;

/**
 * 视图的配置项
 */
public class ViewConfig {

    // 点击背景是否消失
    private boolean cancelable = false;
    // 内容显示位置
    private int gravity = 0;
    // 显示内容
    private CharSequence message = null;
    // 显示内容颜色
    private int messageColor = 0;
    // 左侧图标
    private Drawable leftIcon = null;
    // 左侧图标
    private int leftIconRes = 0;
    // 右侧图标
    private Drawable rightIcon = null;
    // 右侧图标
    private int rightIconRes = 0;
    // 按钮文本
    private CharSequence buttonText = null;
    // 按钮颜色
    private int buttonColor = 0;
    // 是否可以消失
    private boolean dismissable = false;
    // 宽度
    private int width = 0;


    /**
     * Private, so a ViewConfig can only come from Builder.build; each field is copied once and
     * never changed afterwards.
     */
    private ViewConfig(Builder builder) {
        cancelable = builder.cancelable;
        gravity = builder.gravity;
        message = builder.message;
        messageColor = builder.messageColor;
        leftIcon = builder.leftIcon;
        leftIconRes = builder.leftIconRes;
        rightIcon = builder.rightIcon;
        rightIconRes = builder.rightIconRes;
        buttonText = builder.buttonText;
        buttonColor = builder.buttonColor;
        dismissable = builder.dismissable;
        width = builder.width;
    }

    /**
     * The Drawable and the matching resource-id getter are separate fields; a config can hold one,
     * both or neither.
     */
    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public int getLeftIconRes() {
        return leftIconRes;
    }

    public int getRightIconRes() {
        return rightIconRes;
    }

    public int getMessageColor() {
        return messageColor;
    }

    /**
     * The content layout of a title bar screen; callers pass it through setMessageColor.
     */
    public int getLayoutResId() {
        // This reads the same field as getMessageColor, so a config carries either a color or a
        // layout id, never both at once.
        return messageColor;
    }

    public CharSequence getButtonText() {
        return buttonText;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public CharSequence getMessage() {
        return message;
    }

    public int getGravity() {
        return gravity;
    }


    public int getWidth() {
        return width;
    }


    public boolean isDismissable() {
        return dismissable;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The defaults here match those in ViewConfig, so a field that is never set reaches the built
     * config as 0, null or false.
     */
    public static class Builder {

        // 点击背景是否消失
        private boolean cancelable = false;
        // 内容显示位置
        private int gravity = 0;
        // 显示内容
        private CharSequence message = null;
        // 显示内容颜色
        private int messageColor = 0;
        // 左侧图标
        private Drawable leftIcon = null;
        // 左侧图标
        private int leftIconRes = 0;
        // 右侧图标
        private Drawable rightIcon = null;
        // 右侧图标
        private int rightIconRes = 0;
        // 按钮文本
        private CharSequence buttonText = null;
        // 按钮颜色
        private int buttonColor = 0;
        // 是否可以消失
        private boolean dismissable = false;
        // 宽度
        private int width = 0;


        /**
         * 设置显示文字颜色
         *
         * @param messageColor
         */
        public Builder setMessageColor(int messageColor) {
            // Returns this so that calls can be chained, as in new
            // Builder().setMessage(text).setCancelable(true).build().
            this.messageColor = messageColor;
            return this;
        }

        /**
         * 设置显示文字
         *
         * @param message
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * 设置点击背景是否消失
         *
         * @param cancelable
         */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }


        /**
         * Each call makes a new config from the current values; changing the Builder later does
         * not change configs already built.
         */
        public ViewConfig build() {
            return new ViewConfig(this);
        }
    }
}
