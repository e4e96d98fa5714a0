/*
 * Builds its layout in code, with a search field above a list that fills the rest of the screen.
 * Each change to the text runs search again, which refills mResult with the same Contacts objects
 * held in ContactListActivity.contactBeans. Because those objects are shared, a selection toggled
 * here is already set on the list screen's data when this screen returns. The confirm menu gathers
 * selected contacts from the whole shared list, not just the current results.
 */
package com.evberio.clm.ui.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evberio.clm.R;
import com.evberio.clm.service.user.entity.Contacts;
import com.evberio.clm.ui.base.BaseStyleActivity;
import com.evberio.clm.ui.contacts.adapter.ContactLetterAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the contact list that ContactListActivity loaded (its static contactBeans) by name or
 * department. Tapping a result toggles its selection on that shared list; going back returns 190
 * so the list recounts, and the right menu returns the selected contacts with 181.
 */
public class ContactSearchActivity extends BaseStyleActivity {
    private final List<Contacts> mResult = new ArrayList<Contacts>();
    private ContactLetterAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDisplayBackImage(true);
        setDisplayRightMenu(true);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint(R.string.search);
        input.setSingleLine(true);
        root.addView(input);
        ListView list = new ListView(this);
        // A height of 0 with weight 1 makes the list take all the height left below the search
        // field.
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        setTitleBarTitle(R.string.search);
        getTitleBarLayout().setRightMenuText(R.string.confirm);
        // The adapter is given mResult itself, and search clears and refills that same list, so
        // notifyDataSetChanged is enough to show new results.
        mAdapter = new ContactLetterAdapter(mResult, this);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes mResult directly, since the list has no header rows.
                Contacts contact = mResult.get(position);
                // Contacts marked isAdded cannot be toggled; a tap on them does nothing.
                if (!contact.isAdded) {
                    contact.isSelect = !contact.isSelect;
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The key is trimmed, so "  Li " searches for "Li" and a field holding only spaces
                // counts as empty.
                search(s.toString().trim());
            }
        });
    }

    private void search(String key) {
        mResult.clear();
        // An empty key shows no results rather than every contact.
        if (key.length() > 0) {
            // Reads the static list that ContactListActivity filled, so that list must be set
            // before the user types.
            for (Contacts contact : ContactListActivity.contactBeans) {
                // A case-sensitive substring match on either field. For example, the key "Sales"
                // matches a contact whose department is "East Sales". A contact whose name and
                // department are both null never matches.
                if ((contact.fullName != null && contact.fullName.contains(key))
                        || (contact.departmentName != null && contact.departmentName.contains(key))) {
                    mResult.add(contact);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed, which finishes the activity. Code 190
        // carries no data.
        setResult(190);
        super.onBackPressed();
    }

    @Override
    public void onRightMenuClick(View view) {
        List<Contacts> selected = new ArrayList<Contacts>();
        // Scans the full shared list, so contacts selected on the list screen or in earlier
        // searches are returned as well.
        for (Contacts contact : ContactListActivity.contactBeans) {
            if (contact.isSelect) {
                selected.add(contact);
            }
        }
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        // The cast is needed because putSerializable takes a Serializable, and an ArrayList is
        // one.
        bundle.putSerializable("dataBean", (Serializable) selected);
        data.putExtras(bundle);
        setResult(181, data);
        finish();
    }
}
