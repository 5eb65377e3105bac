/*
 * Lists self-take entries in a RecyclerView and lets the user pick one; the picked row is checked
 * and expands to show its address, phone and contact person. The selection is held as an id, first
 * from the constructor and then from the tapped row, plus the tapped position. Every tap rebinds
 * all rows so that only the row whose id matches is checked. Checking a box shows that row's
 * detail area through a listener set once per holder, and binding fills only the detail parts that
 * have data. Each row can also open a location screen or a call confirmation dialog.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.store.R;
import com.nd.android.store.view.activity.SelfTakeLocateActivity;
import com.nd.android.store.view.base.StoreBaseAdapter;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.smartcan.commons.util.system.SysIntent;

import java.util.ArrayList;
import java.util.List;

public class SelfTakeAdapter extends StoreBaseAdapter<SelfTakesInfo, SelfTakeAdapter.SelfTakeViewHolder> {
    /**
     * Id of the selected entry; each bind compares it with the item's id to decide which box is
     * checked.
     */
    private String mSelectedId;
    /**
     * Position of the last tapped row, -1 until a tap, because the constructor only supplies an
     * id.
     */
    private int mSelectedItemPos = -1;

    public SelfTakeAdapter(Context context, String selectedId) {
        super(context);
        mSelectedId = selectedId;
    }

    /**
     * Returns the entry at the tapped position while that position is inside the list, otherwise
     * the first entry whose id equals the selected id, otherwise null. E.g. built with id "a" and
     * never tapped, the position is -1, so the list is searched for "a".
     */
    public SelfTakesInfo getSelectedItem() {
        SelfTakesInfo item = null;
        if (mSelectedItemPos >= 0 && mSelectedItemPos < mData.size()) {
            item = getItem(mSelectedItemPos);
        } else if (!TextUtils.isEmpty(mSelectedId)) {
            for (SelfTakesInfo it : mData) {
                if (mSelectedId.equals(it.getId())) {
                    item = it;
                    break;
                }
            }
        }
        return item;
    }

    @Override
    public void addDataToFooter(List data) {
        if(data != null) {
            if(mData == null) {
                mData = new ArrayList<>();
            }
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateRealViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = mInflater.inflate(R.layout.store_list_item_self_take, viewGroup, false);
        return new SelfTakeViewHolder(itemView);
    }

    @Override
    public void onBindRealViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        SelfTakeViewHolder holder = (SelfTakeViewHolder)viewHolder;
        SelfTakesInfo info = getItem(position);
        // setChecked fires the listener from initListeners only when the state changes, and that
        // listener shows or hides detailView, so the detail area follows the selection.
        holder.checkBox.setChecked(info.getId().equals(mSelectedId));
        holder.nameView.setText(info.getTitle());
        // INVISIBLE rather than GONE keeps the icon's space in the layout when an entry has no
        // locate shot.
        holder.locateView.setVisibility(TextUtils.isEmpty(info.getLocateShot()) ? View.INVISIBLE : View.VISIBLE);
        // Panels are filled only for the checked row; unchecked rows have detailView hidden by the
        // checkbox listener, so their panels are left untouched.
        if (holder.checkBox.isChecked()) {
            if (TextUtils.isEmpty(info.getAddress())) {
                showAddPanel(holder, false);
            } else {
                showAddPanel(holder, true);
                holder.addText.setText(info.getAddress());
            }
            if (TextUtils.isEmpty(info.getContactPhone())) {
                showPhonePanel(holder, false);
            } else {
                showPhonePanel(holder, true);
                holder.telText.setText(info.getContactPhone());
            }
            if (TextUtils.isEmpty(info.getContactName())) {
                showContactPanel(holder, false);
            } else {
                showContactPanel(holder, true);
                holder.personText.setText(info.getContactName());
            }
        }

    }

    /**
     * Label, value and break line of a panel are hidden together with GONE, so a missing field
     * takes no space.
     */
    private void showAddPanel(SelfTakeViewHolder holder, boolean show) {
        holder.addTitleView.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.addText.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.addBreakLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showPhonePanel(SelfTakeViewHolder holder, boolean show) {
        holder.telLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.telBreakLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void showContactPanel(SelfTakeViewHolder holder, boolean show) {
        holder.personLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        holder.personBreakLine.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    class SelfTakeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox checkBox;
        TextView nameView;
        View locateView;
        View detailView;
        View addTitleView;
        TextView addText;
        View addBreakLine;
        View telLayout;
        TextView telText;
        View callIcon;
        View telBreakLine;
        View personLayout;
        TextView personText;
        View personBreakLine;
        View containerView;

        public SelfTakeViewHolder(View itemView) {
            super(itemView);
            containerView = itemView.findViewById(R.id.rl_st_item_container);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_self_take);
            nameView = (TextView) itemView.findViewById(R.id.tv_self_take_name);
            locateView = itemView.findViewById(R.id.iv_self_take_locate);
            detailView = itemView.findViewById(R.id.rl_st_detail);
            addTitleView = itemView.findViewById(R.id.tv_add_title);
            addText = (TextView) itemView.findViewById(R.id.tv_self_take_detail_add);
            addBreakLine = itemView.findViewById(R.id.add_break_line);
            telLayout = itemView.findViewById(R.id.ll_self_take_tel);
            telText = (TextView) itemView.findViewById(R.id.tv_self_take_detail_tel);
            callIcon = itemView.findViewById(R.id.iv_self_take_tel);
            telBreakLine = itemView.findViewById(R.id.tel_break_line);
            personLayout = itemView.findViewById(R.id.ll_self_take_person);
            personText = (TextView) itemView.findViewById(R.id.tv_self_take_detail_person);
            personBreakLine = itemView.findViewById(R.id.person_break_line);
            initListeners();
        }

        /**
         * Listeners are attached once per holder rather than on every bind; onClick reads the
         * current layout position, so a reused holder acts on the item it now shows.
         */
        private void initListeners() {
            locateView.setOnClickListener(this);
            containerView.setOnClickListener(this);
            callIcon.setOnClickListener(this);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    detailView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
        }

        @Override
        public void onClick(View v) {
            final SelfTakesInfo info = getItem(getLayoutPosition());
            if (v == locateView) {
                // Opens the location screen with the entry's title and locate shot; the icon is
                // only visible when the locate shot is non-empty.
                SelfTakeLocateActivity.start(mContext, info.getTitle(), info.getLocateShot());
            } else if (v == containerView) {
                // The box is toggled, then position and id are recorded and every row is rebound
                // from mSelectedId. Tapping the already selected row unchecks it here, but
                // rebinding checks it again; the previously selected row is unchecked.
                checkBox.setChecked(!checkBox.isChecked());
                mSelectedItemPos = getLayoutPosition();
                mSelectedId = info.getId();
                notifyDataSetChanged();
            } else if (v == callIcon) {
                // Shows the phone number for confirmation; only the positive button dials it
                // through SysIntent.dial, and the negative button has no callback here.
                MaterialDialog.Builder build = new MaterialDialog.Builder(mContext);
                build.content(info.getContactPhone());
                build.positiveText(R.string.store_call)
                        .positiveColor(mContext.getResources().getColor(R.color.store_textColorConfirm));
                build.negativeText(R.string.store_cancel)
                        .negativeColor(mContext.getResources().getColor(R.color.store_textColorConfirm));
                build.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        SysIntent.dial(mContext, info.getContactPhone());
                    }
                });
                build.build().show();
            }
        }
    }
}
