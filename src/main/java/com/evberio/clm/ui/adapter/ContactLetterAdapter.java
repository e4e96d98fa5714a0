/*
 * Reuses the contacts module's letter-grouped adapter for a list of ContactBean, passing the list
 * to the parent unchanged.
 */
package com.evberio.clm.ui.adapter;

import android.content.Context;

import com.evberio.clm.dto.ContactBean;
import com.evberio.clm.service.user.entity.Contacts;

import java.util.List;

/**
 * 按首字母分组的联系人列表（旧版分享页面），与 contacts 模块的适配器相同，数据为 ContactBean。
 */
public class ContactLetterAdapter extends com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter {

    /**
     * The double cast only changes the static type and does not copy, so the parent holds this
     * same list object.
     */
    @SuppressWarnings("unchecked")
    public ContactLetterAdapter(List<ContactBean> list, Context context) {
        // ContactBean 是 Contacts，父类只读取列表
        super((List<Contacts>) (List<?>) list, context);
    }
}
