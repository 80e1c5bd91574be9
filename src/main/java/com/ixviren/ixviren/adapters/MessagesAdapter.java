/*
 * Feeds a RecyclerView with notifications, drawing each row from one layout and turning on header
 * views to split new from older messages. The full list sets the row count and content, while the
 * separate new and old lists are used only for their sizes. When either is empty, headers come
 * from the row position and include placeholder texts for the empty group. When both have items,
 * each notification's own first and new flags choose the header. Every bind first resets all
 * visibilities, then setTitle turns the needed headers back on.
 */
package com.ixviren.ixviren.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixviren.ixviren.R;
import com.ixviren.ixviren.api.model.notifications.Notification;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.ViewHolder> {

    private Context mContext;
    private List<Notification> mNotificationList;
    /**
     * Read only through size() in setTitle; row positions are always taken from mNotificationList.
     */
    private List<Notification> mNewNotificationList;
    private List<Notification> mOldNotificationList;
    /**
     * Computed once in the constructor, so later changes to the two lists do not switch the header
     * mode.
     */
    private boolean isOneOfListsZeroLength = false;
    private boolean isNewTitleSet = false;
    private boolean isOldTitleSet = false;

    /**
     * Both newNotifications and oldNotifications must be non-null, since their sizes are read
     * here. For example, 2 new and 0 old sets the flag; 2 new and 3 old leaves it false.
     */
    public MessagesAdapter(Context context, List<Notification> notifyList, List<Notification> newNotifications, List<Notification> oldNotifications) {
        this.mNotificationList = notifyList;
        this.mNewNotificationList = newNotifications;
        this.mOldNotificationList = oldNotifications;
        this.mContext = context;

        if(newNotifications.size() == 0 || oldNotifications.size() == 0){
            isOneOfListsZeroLength = true;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // With a null parent, the root's layout attributes from the XML are not applied to the
        // inflated row.
        View v = inflater.inflate(R.layout.item_message_long_post, null);

        return new ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        Notification n = mNotificationList.get(i);
        viewHolder.bindView(n, i);
    }

    @Override
    public int getItemCount() {
        // The count comes from the full list alone; the new and old lists do not add rows.
        return mNotificationList.size();
    }

    /**
     * Declared as an inner class so it can read the adapter's lists, context and mode flag in
     * setTitle.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        protected TextView mTitle;
        protected TextView mGroupTitle;
        protected TextView mGroupSubtext;
        protected TextView mFormatedDate;
        protected TextView mText;
        protected ImageView circleImage;

        private Notification mNotify;

        protected TextView mGroupTitleTop;
        protected TextView mGroupSubtextTop;
        protected TextView mGroupTitleBottom;
        protected TextView mGroupSubtextBottom;

        /**
         * Each row holds three header pairs, a middle title and text, a top pair and a bottom
         * pair, which setTitle turns on as needed.
         */
        public ViewHolder(View v) {
            super(v);
            this.mTitle = (TextView) v.findViewById(R.id.long_post_title);
            this.mFormatedDate = (TextView) v.findViewById(R.id.long_post_date);
            this.mText = (TextView) v.findViewById(R.id.long_post_description);
            this.circleImage = (ImageView) v.findViewById(R.id.circleImage);
            this.mGroupTitle = (TextView) v.findViewById(R.id.message_group_title);
            this.mGroupSubtext = (TextView) v.findViewById(R.id.no_data_text);

            this.mGroupTitleBottom = (TextView) v.findViewById(R.id.message_group_title_bottom);
            this.mGroupSubtextBottom = (TextView) v.findViewById(R.id.no_data_text_bottom);

            this.mGroupTitleTop = (TextView) v.findViewById(R.id.message_group_title_top);
            this.mGroupSubtextTop = (TextView) v.findViewById(R.id.no_data_text_top);
        }

        public void bindView(Notification notify, int position) {
            mNotify = notify;

            mTitle.setText(mNotify.getTitle());
            mFormatedDate.setText(mNotify.getFormatedDate());
            // The content is parsed as HTML, so tags in it are rendered instead of shown as text.
            mText.setText(Html.fromHtml(mNotify.getContent()));

            //Make all visible by default
            mTitle.setVisibility(View.VISIBLE);
            mFormatedDate.setVisibility(View.VISIBLE);
            circleImage.setVisibility(View.VISIBLE);
            mText.setVisibility(View.VISIBLE);
            // Headers are hidden on every bind because RecyclerView reuses holders; without this,
            // a header shown on one row would reappear on an unrelated notification.
            mGroupTitle.setVisibility(View.GONE);
            mGroupSubtext.setVisibility(View.GONE);

            mGroupTitleBottom.setVisibility(View.GONE);
            mGroupSubtextBottom.setVisibility(View.GONE);
            mGroupTitleTop.setVisibility(View.GONE);
            mGroupSubtextTop.setVisibility(View.GONE);



            // Runs last so its visibility changes override the defaults set above.
            setTitle(mNotify, position);
        }

        /**
         * In the one-empty mode, new 2 and old 0 gives the new header on row 0 and the older
         * footer with its empty text on row 1. New 0 and old 3 gives row 0 the empty new header at
         * the top plus the older header, and rows 1 and 2 get no header.
         */
        private void setTitle(Notification notify, int position){

            //NEW UNREAD OLD ONES - SIMPLE
            if(isOneOfListsZeroLength){
                // True only for the first row when new items exist, which in this mode means the
                // old list is empty.
                if(mNewNotificationList.size() > 0 && position == 0){
                    mGroupTitle.setText(mContext.getString(R.string.new_notifications));
                    mGroupTitle.setVisibility(View.VISIBLE);
                    mGroupSubtext.setVisibility(View.GONE);
                    // A single new notification is also the last row and carries the empty
                    // "older" footer.
                    if(position == mNotificationList.size() - 1) {
                        mGroupTitleBottom.setVisibility(View.VISIBLE);
                        mGroupSubtextBottom.setVisibility(View.VISIBLE);
                        mGroupTitleBottom.setText(mContext.getString(R.string.older_notifications));
                        mGroupSubtextBottom.setText(mContext.getString(R.string.no_old_notificationsw));
                    }
                }
                else {
                    //If only one list have single item, and other have zero, let's add new and old notifications titles

                    //zero new notifications
                    if(position == 0){
                        // Reaching position 0 here means the new list is empty, so the top pair
                        // shows the new header with its empty-group text.
                        mGroupTitleTop.setText(mContext.getString(R.string.new_notifications));
                        mGroupSubtextTop.setText(mContext.getString(R.string.no_new_notifications_text));
                        mGroupSubtextTop.setVisibility(View.VISIBLE);
                        mGroupTitleTop.setVisibility(View.VISIBLE);

                        // The body is hidden for now; the block below shows it again when there
                        // are old items.
                        mTitle.setVisibility(View.GONE);
                        circleImage.setVisibility(View.GONE);
                        mText.setVisibility(View.GONE);
                    }

                    //one and only older notification
                    if(mOldNotificationList.size() > 0){
                        // Since one list is empty in this mode, only the second part can be true:
                        // position 0 with no new items, the first old row.
                        if(position > 0 && mNewNotificationList.size() > 0 || position == 0 && mNewNotificationList.size() == 0){
                            mTitle.setVisibility(View.VISIBLE);
                            circleImage.setVisibility(View.VISIBLE);
                            mText.setVisibility(View.VISIBLE);

                            mGroupTitle.setText(mContext.getString(R.string.older_notifications));
                            mGroupTitle.setVisibility(View.VISIBLE);
                            mGroupSubtext.setVisibility(View.GONE);
                        }
                    }
                    else{
                    // Reached only when the old list is empty, so the last row carries the older
                    // footer with its no-old text instead of a middle header.
                    if(position == mNotificationList.size() - 1) {
                        mGroupTitleBottom.setVisibility(View.VISIBLE);
                        mGroupSubtextBottom.setVisibility(View.VISIBLE);

                        mGroupTitleBottom.setText(mContext.getString(R.string.older_notifications));
                        mGroupSubtextBottom.setText(mContext.getString(R.string.no_old_notificationsw));

                        mGroupTitle.setVisibility(View.GONE);
                        mGroupSubtext.setVisibility(View.GONE);

                        isOldTitleSet = true;
                    }
                    }
                }
            }
            else {
                // Both lists have items here, so the header is chosen from the notification's own
                // flags rather than its position.
                if (notify.isFirst()) {
                    if (notify.isNew()) {
                        mGroupTitle.setText(mContext.getString(R.string.new_notifications));
                        mGroupTitle.setVisibility(View.VISIBLE);
                        mGroupSubtext.setVisibility(View.GONE);
                    } else {
                        mGroupTitle.setText(mContext.getString(R.string.older_notifications));
                        mGroupTitle.setVisibility(View.VISIBLE);
                        mGroupSubtext.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
