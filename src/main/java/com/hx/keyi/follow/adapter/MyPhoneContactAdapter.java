/*
 * Feeds a ListView of phone contacts in which each entry is either a letter header or a contact
 * row, chosen by the entry's itemType. getView inflates and caches one of two layouts per type,
 * then binds the entry. A registered contact shows up to two accounts, organisation and personal,
 * each with its follow state; an unregistered one shows an invite button. Taps go through
 * MyOnClickListener. It either opens the SMS composer with an invitation text, or marks an account
 * followed, redraws, and sends the follow request through doFollowOperation, which reverts the
 * mark if the request fails. The list is the caller's own object, so changes made to it appear
 * after notifyDataSetChanged.
 */
package com.hx.keyi.follow.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hx.keyi.base.BaseActivity;
import com.hx.keyi.entity.PhoneContact;
import com.ky.syntask.exception.KyException;
import com.hx.keyi.task.protocol.FollowOperationProtocol;
import com.hx.keyi.task.protocol.data.UserAbstraceInfoResponse;
import com.hx.keyi.task.utils.TaskUtil;
import com.hx.keyi.utils.KeyiImageLoader;
import com.ky.keyiimageview.CircleImageView;
import com.fentavik.R;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;

public class MyPhoneContactAdapter extends BaseAdapter {
    private String TAG = MyPhoneContactAdapter.class.getSimpleName();

    /**
     * The caller's list, held by reference rather than copied; getCount reports 0 when it is null.
     */
    ArrayList<PhoneContact> contacts;
    /**
     * listview中每项item的类型
     */
    private static final int LETTER_VIEW = 0;

    /**
     * PhoneContact.itemType must be one of these two values, because it is returned as the
     * ListView view type, which must lie in 0..getViewTypeCount()-1.
     */
    private static final int PHONE_VIEW = 1;

    BaseActivity mContext;

    public MyPhoneContactAdapter(ArrayList<PhoneContact> mContactFriends, BaseActivity context) {
        contacts = mContactFriends;
        mContext = context;
    }

    /**
     * Scans from the top for the first letter-header entry whose letter equals the argument; for
     * example [A-header, Alice, B-header, Bob] with "B" gives 2. An unknown letter or a null list
     * gives 0, the top of the list. Header entries need a non-null letter, since equals is called
     * on it.
     */
    public int getLetterPosition(String letter) {
        if (contacts != null) {
            for (int i = 0; i < contacts.size(); i++) {
                PhoneContact phoneContact = contacts.get(i);
                if (phoneContact.itemType == LETTER_VIEW && phoneContact.letter.equals(letter)) {
                    return i;
                }
            }
            return 0;
        } else {
            return 0;
        }
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView only hands back a recycled convertView of the same type, which is what lets
        // getView cast its tag to the matching holder class.
        return contacts.get(position).itemType;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct itemType values, here LETTER_VIEW and PHONE_VIEW.
        return 2;
    }

    /**
     * Holder for a contact row, kept in the row's tag so the findViewById lookups run once per
     * inflated view rather than on every bind.
     */
    private class ViewCache {
        // 组织
        CircleImageView ivOrgPhoto;
        TextView tvOrgShowName;
        TextView tvOrgKnumber;
        TextView tvOrgStatus;
        // 个人
        CircleImageView ivPersonPhoto;
        TextView tvPersonShowName;
        TextView tvPersonKnumber;
        TextView tvPersonStatus;

        TextView tvPhoneName;
        TextView tvInvite;
        LinearLayout llOrg;
        LinearLayout llPerson;
        LinearLayout llKAccount;
        View vLine;
    }

    /**
     * Holder for a letter-header row, kept in its tag like ViewCache.
     */
    private class LetterHolderView {
        TextView tvLetter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // Only the holder matching the row type is filled; the second switch tests the same type,
        // so it never reads the null one.
        ViewCache viewCache = null;
        LetterHolderView holderView = null;
        int type = getItemViewType(position);
        switch (type) {
            case LETTER_VIEW:
                // 字母view
                if (convertView == null) {
                    holderView = new LetterHolderView();
                    convertView = View.inflate(mContext, R.layout.single_textview, null);
                    holderView.tvLetter = (TextView) convertView.findViewById(R.id.tv_contact_phone_preletter);
                    // The row layout is the program's select item too: show only the letter.
                    holderView.tvLetter.setVisibility(View.VISIBLE);
                    convertView.findViewById(R.id.tv_select_item).setVisibility(View.GONE);
                    convertView.setTag(holderView);
                } else {
                    holderView = (LetterHolderView) convertView.getTag();
                }
                break;
            case PHONE_VIEW:
                // 联系人view
                if (convertView == null) {
                    viewCache = new ViewCache();
                    convertView = View.inflate(mContext, R.layout.follow_contact_lv_item, null);

                    viewCache.tvPhoneName = (TextView) convertView.findViewById(R.id.tv_contact_phone_name);
                    viewCache.tvInvite = (TextView) convertView.findViewById(R.id.tv_contact_inviter);
                    /*开易号组织*/
                    // 头像
                    viewCache.ivOrgPhoto = (CircleImageView) convertView.findViewById(R.id.iv_contact_org_photos);
                    // 姓名
                    viewCache.tvOrgShowName = (TextView) convertView.findViewById(R.id.tv_contact_org_name);
                    // 开易号
                    viewCache.tvOrgKnumber = (TextView) convertView.findViewById(R.id.tv_contact_org_knumber);
                    // 关注
                    viewCache.tvOrgStatus = (TextView) convertView.findViewById(R.id.tv_contact_org_status);
                    /*开易号个人*/
                    // 头像
                    viewCache.ivPersonPhoto = (CircleImageView) convertView.findViewById(R.id.iv_contact_photos);
                    // 姓名
                    viewCache.tvPersonShowName = (TextView) convertView.findViewById(R.id.tv_contact_name);
                    // 开易号
                    viewCache.tvPersonKnumber = (TextView) convertView.findViewById(R.id.tv_contact_knumber);
                    // 关注
                    viewCache.tvPersonStatus = (TextView) convertView.findViewById(R.id.tv_contact_status);

                    viewCache.llKAccount = (LinearLayout) convertView.findViewById(R.id.ll_keyi_account);
                    viewCache.llOrg = (LinearLayout) convertView.findViewById(R.id.ll_contact_org);
                    viewCache.llPerson = (LinearLayout) convertView.findViewById(R.id.ll_contact_personal);
                    viewCache.vLine = convertView.findViewById(R.id.v_contact_line);
                    convertView.setTag(viewCache);
                } else {
                    viewCache = (ViewCache) convertView.getTag();
                }
                break;
        }
        // Binding happens for both new and recycled views, so each branch below sets every
        // visibility and text it depends on, or stale values from a previous row would remain.
        PhoneContact contact = (PhoneContact) getItem(position);
        switch (type) {
            case LETTER_VIEW:
                if (contact != null) {
                    holderView.tvLetter.setText(contact.letter);
                }
                break;
            case PHONE_VIEW:
                if (contact != null) {
                    viewCache.tvPhoneName.setText(contact.contactName);
                    // Registered contacts show the account block and hide the invite button;
                    // unregistered contacts get the reverse.
                    if (contact.isRegistered) {
                        viewCache.llKAccount.setVisibility(View.VISIBLE);
                        viewCache.tvInvite.setVisibility(View.GONE);
                        // 开易号组织
                        if (contact.orgInfo != null) {
                            viewCache.llOrg.setVisibility(View.VISIBLE);
                            viewCache.tvOrgKnumber.setText(String.format(mContext.getResources().getString(R.string.add_contact_knumber), contact.orgInfo.username));
                            viewCache.tvOrgShowName.setText(contact.orgInfo.showname);
                            if (contact.orgInfo.isguanzhu) {
                                viewCache.tvOrgStatus.setText(R.string.add_contact_added);
                                // setClickable(false) stops taps from reaching a listener left on
                                // this recycled view by an earlier, unfollowed row.
                                viewCache.tvOrgStatus.setClickable(false);
                                viewCache.tvOrgStatus.setTextColor(mContext.getResources().getColor(R.color.add_contact_added));
                            } else {
                                viewCache.tvOrgStatus.setText(R.string.add_contact_add);
                                viewCache.tvOrgStatus.setClickable(true);
                                viewCache.tvOrgStatus.setTextColor(mContext.getResources().getColor(R.color.add_contact_add));
                                // Code 2 sends the tap down the organisation follow path in
                                // MyOnClickListener; a new listener is made each bind so it holds
                                // this row's contact.
                                viewCache.tvOrgStatus.setOnClickListener(new MyOnClickListener(viewCache.tvInvite, contact, 2));
                            }
                            // The face photo is requested on every bind, so a recycled view gets
                            // the current contact's image.
                            KeyiImageLoader.getInstance().displayFacePhoto(contact.orgInfo.facephoto, viewCache.ivOrgPhoto);
                        } else {
                            viewCache.llOrg.setVisibility(View.GONE);
                        }
                        // 开易号个人
                        if (contact.personalInfo != null) {
                            viewCache.llPerson.setVisibility(View.VISIBLE);
                            viewCache.tvPersonKnumber.setText(String.format(mContext.getResources().getString(R.string.add_contact_knumber), contact.personalInfo.username));
                            viewCache.tvPersonShowName.setText(contact.personalInfo.showname);
                            if (contact.personalInfo.isguanzhu) {
                                viewCache.tvPersonStatus.setText(R.string.add_contact_added);
                                viewCache.tvPersonStatus.setClickable(false);
                                viewCache.tvPersonStatus.setTextColor(mContext.getResources().getColor(R.color.add_contact_added));
                            } else {
                                viewCache.tvPersonStatus.setText(R.string.add_contact_add);
                                viewCache.tvPersonStatus.setClickable(true);
                                viewCache.tvPersonStatus.setTextColor(mContext.getResources().getColor(R.color.add_contact_add));
                                // Code 1 selects the personal follow path.
                                viewCache.tvPersonStatus.setOnClickListener(new MyOnClickListener(viewCache.tvInvite, contact, 1));
                            }
                            KeyiImageLoader.getInstance().displayFacePhoto(contact.personalInfo.facephoto, viewCache.ivPersonPhoto);
                        } else {
                            viewCache.llPerson.setVisibility(View.GONE);
                        }
                        // The divider between the two accounts is shown only when both are
                        // present.
                        if (contact.personalInfo != null && contact.orgInfo != null) {
                            viewCache.vLine.setVisibility(View.VISIBLE);
                        } else {
                            viewCache.vLine.setVisibility(View.GONE);
                        }
                    } else {
                        viewCache.llKAccount.setVisibility(View.GONE);
                        viewCache.tvInvite.setVisibility(View.VISIBLE);
                        // Code 0 selects the SMS invitation path.
                        viewCache.tvInvite.setOnClickListener(new MyOnClickListener(viewCache.tvInvite, contact, 0));
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Acts on the contact captured when the row was bound. The follow paths also re-check that the
     * account is still non-null before touching it.
     */
    public class MyOnClickListener implements View.OnClickListener {
        PhoneContact contact;
        TextView tv;
        // 0是短信邀请,1是关注个人, 2是关注组织者
        int status = 0;

        public MyOnClickListener(TextView textView, PhoneContact phoneContact, int clickStatus) {
            contact = phoneContact;
            status = clickStatus;
            tv = textView;
        }

        @Override
        public void onClick(View view) {
            if (status == 0) {
                TCAgent.onEvent(mContext, mContext.getString(R.string.statistics_follow), mContext.getString(R.string.statistics_follow_invite));
                // The contact's phone number becomes the SMS recipient.
                sendSMS(contact.phoneNumber);
            } else if (status == 1 && contact.personalInfo != null) {
                // The account is marked followed before the request is sent; a failed request
                // marks it unfollowed again, so the user can retry.
                contact.personalInfo.isguanzhu = true;
                // The "1" flag is the follow value passed to FollowOperationProtocol.
                doFollowOperation(contact.personalInfo, "1");
                // Redraws at once so the button shows the followed text and color before the
                // server answers.
                notifyDataSetChanged();
            } else if (status == 2 && contact.orgInfo != null) {
                contact.orgInfo.isguanzhu = true;
                doFollowOperation(contact.orgInfo, "1");
                notifyDataSetChanged();
            }
        }
    }

    // 调用系统短信接口
    private void sendSMS(String smsBody) {
        // The argument is used as the recipient in the smsto URI; the message text travels
        // separately in the sms_body extra.
        Uri smsToUri = Uri.parse("smsto:" + smsBody);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        // The invitation text is the follow_invite_contact string with its placeholder filled.
        intent.putExtra("sms_body", String.format(mContext.getResources().getString(R.string.follow_invite_contact), "http://share.example/invite"));
        mContext.startActivity(intent);
    }

    /**
     * Sends the follow request for the account with flag "1". On failure the account is marked
     * unfollowed again and the error is shown.
     */
    private void doFollowOperation(final UserAbstraceInfoResponse.UserAbstraceInfo account, String guanzhu) {
        // The request is keyed by the account's username.
        FollowOperationProtocol pro = new FollowOperationProtocol(account.username, guanzhu);
        TaskUtil.executeProtocol(pro, new TaskUtil.ProtocolCompletion() {
            @Override
            public void onComplete(int resultCode, KyException error, Bundle params) {
                // A success leaves the optimistic followed mark in place; only a failure changes
                // anything.
                if (resultCode != KyException.STATUS_OK) {
                    // account is the same object referenced by the contact in the list, so
                    // clearing its flag and redrawing brings back the follow button.
                    account.isguanzhu = false;
                    notifyDataSetChanged();
                    // The result code and error go to the activity's onException for display.
                    mContext.onException(resultCode, error);
                }
            }
        });
    }
}
