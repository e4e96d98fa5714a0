// Generated code from Butter Knife. Do not modify!
package com.evberio.clm.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.evberio.clm.R;
import com.tencent.smtt.sdk.WebView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AddArchivesActivity_ViewBinding implements Unbinder {
  private AddArchivesActivity target;

  @UiThread
  public AddArchivesActivity_ViewBinding(AddArchivesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddArchivesActivity_ViewBinding(AddArchivesActivity target, View source) {
    this.target = target;

    target.wbUrl = Utils.findRequiredViewAsType(source, R.id.wb_url, "field 'wbUrl'", WebView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddArchivesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbUrl = null;
    target.btnSubmit = null;
    target.tvCancel = null;
  }
}
