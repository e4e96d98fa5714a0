/*
 * Binds the lecturer rich-editor screen to an activity instance using Butter Knife's Utils
 * lookups. The constructor finds six views by id and stores them in the target's fields. It then
 * wires nine clickable views to the target's handler methods through debouncing listeners, keeping
 * each of those views in a private field. unbind() reverses all of this: it clears the target's
 * fields, removes every listener, drops the view references and finally the target, so it works
 * only once per binding.
 */
package com.evberio.clm.activity.lecturer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evberio.clm.R;

public class RichEditorsActivity_ViewBinding<T extends RichEditorsActivity> implements Unbinder {
  /**
   * The bound activity; it becomes null only at the end of unbind(), which is what marks the
   * bindings as cleared.
   */
  protected T target;

  /**
   * This and the fields below keep each clickable view only so that unbind() can find it again and
   * remove its listener.
   */
  private View viewAction;

  private View viewActionUndo;

  private View viewActionRedo;

  private View viewActionTextColor;

  private View viewActionHighlight;

  private View viewActionLineHeight;

  private View viewActionInsertImage;

  private View viewActionInsertLink;

  private View viewActionTable;

  @UiThread
  public RichEditorsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the source view or the view has the
    // wrong class; the quoted description names the field in that error message.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_container, "field 'mWebView'", WebView.class);
    target.flAction = Utils.findRequiredViewAsType(source, R.id.fl_action, "field 'flAction'", FrameLayout.class);
    target.llActionBarContainer = Utils.findRequiredViewAsType(source, R.id.ll_action_bar_container, "field 'llActionBarContainer'", LinearLayout.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.flLeftBack = Utils.findRequiredViewAsType(source, R.id.fl_left_back, "field 'flLeftBack'", FrameLayout.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    // One local is reused for each of the nine clickable views, and each is copied into its field
    // before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_action, "method 'onClickAction'");
    viewAction = view;
    // The debouncing listener calls doClick and ignores further clicks that arrive before that one
    // has finished, so rapid taps don't run the handler several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_undo, "method 'onClickUndo'");
    viewActionUndo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickUndo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_redo, "method 'onClickRedo'");
    viewActionRedo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRedo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_txt_color, "method 'onClickTextColor'");
    viewActionTextColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTextColor();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_txt_bg_color, "method 'onClickHighlight'");
    viewActionHighlight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHighlight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_line_height, "method 'onClickLineHeight'");
    viewActionLineHeight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLineHeight();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_image, "method 'onClickInsertImage'");
    viewActionInsertImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInsertImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_insert_link, "method 'onClickInsertLink'");
    viewActionInsertLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInsertLink();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_action_table, "method 'onClickInsertTable'");
    viewActionTable = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInsertTable();
      }
    });
  }

  /**
   * Subclasses that override unbind() must call this implementation.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.flAction = null;
    target.llActionBarContainer = null;
    target.etTitle = null;
    target.flLeftBack = null;
    target.tvSave = null;

    // Each anonymous listener captures the target, so removing the listeners keeps the views from
    // holding on to the activity after unbinding.
    viewAction.setOnClickListener(null);
    viewAction = null;
    viewActionUndo.setOnClickListener(null);
    viewActionUndo = null;
    viewActionRedo.setOnClickListener(null);
    viewActionRedo = null;
    viewActionTextColor.setOnClickListener(null);
    viewActionTextColor = null;
    viewActionHighlight.setOnClickListener(null);
    viewActionHighlight = null;
    viewActionLineHeight.setOnClickListener(null);
    viewActionLineHeight = null;
    viewActionInsertImage.setOnClickListener(null);
    viewActionInsertImage = null;
    viewActionInsertLink.setOnClickListener(null);
    viewActionInsertLink = null;
    viewActionTable.setOnClickListener(null);
    viewActionTable = null;

    // The target is cleared last, so the guard above rejects any later call.
    this.target = null;
  }
}
