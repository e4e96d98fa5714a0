/*
 * Shows a dialog offering a call to a customer-service number. initDialog inflates the layout and
 * wires the buttons. Tapping the number asks for CALL_PHONE through SoulPermission; once it is
 * granted, the dialog closes and mobileNumber is handed to SystemCallUtils.callPhone. The cancel
 * button is the other way out.
 */
package com.evberio.clm.service.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.evberio.clm.clmbusiness.R;
import com.evberio.clm.service.util.SystemCallUtils;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;

public class ContactCustomerServiceDialog extends Dialog {

    private Context mContext;
    /**
     * This is the number dialled after permission is granted. It is public, but initDialog
     * overwrites it for one package name, so a value a caller sets before the dialog is created is
     * lost in that case.
     */
    public String mobileNumber = "40000-00000";

    public TextView tvCallPhone;
    public TextView tvOpenQq;
    public TextView tvCancel;

    public ContactCustomerServiceDialog(Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        // Back presses and outside taps are ignored, so only the cancel button or a granted call
        // closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Window w = getWindow();
        w.setContentView(R.layout.dialog_contact_customer_service);
        tvCallPhone = w.findViewById(R.id.tv_call_phone);
        tvOpenQq = w.findViewById(R.id.tv_open_qq);
        tvCancel = w.findViewById(R.id.tv_cancel);

        // Only this package gets a different number and matching on-screen text; otherwise the
        // view keeps the text given in the layout.
        if(SystemCallUtils.APP_PACKAGE_NAME.equals("com.xixt.clm")) {
            mobileNumber = "021-00000000";
            tvCallPhone.setText(mobileNumber);
        }

        tvCallPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void requestPermission(){
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.CALL_PHONE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        dismiss();
                        SystemCallUtils.callPhone(mContext, mobileNumber);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        // On denial the dialog stays open and shows a toast saying permission was
                        // refused, so the user can tap again or cancel.
                        Toast.makeText(mContext, "权限被拒绝", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
