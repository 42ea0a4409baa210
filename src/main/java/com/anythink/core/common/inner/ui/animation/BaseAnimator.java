/*
 * Base for animations bound to one view: start cancels any previous run, asks the subclass's
 * createAnimator for a fresh ValueAnimator and posts its launch to the view, where ensureSize
 * fills a zero width or height from the view just before starting. pause, resume and cancel act on
 * that current animator and swallow any exception thrown. cancel also drops the reference, so the
 * next start builds a new one. A null view makes start do nothing.
 */
package com.anythink.core.common.inner.ui.animation;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.view.View;

import com.anythink.core.common.inner.ui.animation.ViewAnimation;

/**
 * 动画基类
 */
public abstract class BaseAnimator implements ViewAnimation {

    /**
     * 动画时作用的view对象
     */
    protected View        view;
    /**
     * view宽/高
     */
    protected int         width, height;
    /**
     * 动画对象
     */
    protected ValueAnimator animator;

    public BaseAnimator(View view) {
        this.view = view;
    }

    /**
     * 设置height/width信息,有些动画的生成是需要为height/width赋值的,在动画启动之前设置
     *
     * @param width
     * @param height
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * 启动动画
     */
    @Override
    public synchronized void start() {

        if (view == null) {
            return;
        }
        cancel();
        animator = createAnimator();
        if (animator != null) {
            // The launch runs later on the view's thread, and the isStarted check keeps a second
            // queued run from restarting an animator that has already started.
            view.post(new Runnable() {
                @Override
                public void run() {
                    if (animator != null && !animator.isStarted()) {
                        ensureSize();
                        try {
                            animator.start();
                        } catch (Throwable t) {

                        }
                    }
                }
            });
        }
    }

    /**
     * 暂停动画
     */
    @Override
    public void pause() {
        if (animator != null) {
            try {
                animator.pause();
            } catch (Throwable t) {

            }
        }
    }

    /**
     * 重启动画
     */
    @Override
    public void resume() {
        if (animator != null) {
            try {
                animator.resume();
            } catch (Throwable t) {

            }
        }
    }

    /**
     * 关闭动画
     */
    @Override
    public void cancel() {
        if (animator != null) {
            try {
                animator.cancel();
                // Clearing the reference turns pause and resume into no-ops until the next start.
                animator = null;
            } catch (Throwable t) {

            }
        }
    }

    /**
     * 生成动画,子类需要复写这个方法,实例化animator
     */
    protected ValueAnimator createAnimator() {
        return null;
    }

    /**
     * 有些动画需要在start之前执行一些事情,子类复写此方法
     */
    protected void ensureSize() {
        if (view == null) {
            return;
        }
        // Only zero dimensions are replaced, so sizes given through setSize win over the view's
        // measured size.
        if (width == 0 || height == 0) {
            width = view.getWidth();
            height = view.getHeight();
        }
    }

    /**
     * 这个函数影响的不是view的绘制,而是对应的动画在view上面显示的内容, 如光影效果....
     *
     * @param canvas
     */
    @Override
    public void draw(Canvas canvas) {

    }
}
