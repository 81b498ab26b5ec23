/*
 * Shows the saved D-day rows from DdayTable as a list, each with a cover image, a title, the long
 * start date and a day count relative to today. updateList reloads every row, and in this class it
 * is the only place the list and count change. getView reads rows by position from that snapshot.
 * Taps and long presses go through small listener objects to the ActionListener or to the static
 * helpers below, which build the copy, share and delete flows around one row and its holder.
 */
package com.bellatia.calc.discount.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatia.calc.discount.R;
import com.bellatia.calc.discount.db.DdayTable;
import com.bellatia.calc.discount.log.DebugLog;
import com.bellatia.calc.discount.ui.activity.MainActivity;
import com.bellatia.calc.discount.util.DdayImagePaths;
import com.bellatia.calc.discount.util.NumberFormatter;
import com.bellatia.libjee.ui.AlertDialogs;
import com.bellatia.libjee.utils.BitmapUtil;
import com.bellatia.libjee.utils.CalendarDate;
import com.bellatia.libjee.utils.DisplayUtils;
import com.bellatia.libjee.utils.FileUtil;
import com.bellatia.libjee.utils.LibLog;
import com.bellatia.libjee.utils.LocaleUtils;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

public final class DdayListAdapter extends BaseAdapter {

    private final String logTag = "DdayListAdapter";

    /**
     * Package-visible, like listener, so the listener classes in this package can reach them;
     * activity shows dialogs and starts the chooser, context supplies strings, toasts and the
     * table.
     */
    Activity activity;
    Context context;
    private ArrayList items;
    private int count;
    private LayoutInflater inflater = null;
    ActionListener listener;
    private Handler handler = new Handler();

    public DdayListAdapter(Context context) {
        // The context must be a MainActivity or the cast throws; rows are loaded right away, so
        // the list is filled from construction on.
        this.activity = (MainActivity) context;
        this.context = context.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        updateList();
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public final void updateList() {
        DebugLog.logInfo(logTag, "updateList");

        // Each call replaces the list with a fresh read from the table and caches its size for
        // getCount.
        this.items = DdayTable.getInstance(this.context).getRows();
        this.count = items.size();

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder = null;
        if (convertView != null)
            holder = (ItemViewHolder) convertView.getTag();

        // A new row is inflated when there is nothing to recycle or the recycled view has no
        // holder; otherwise the cached views are reused.
        if (convertView == null || holder == null) {
            convertView = inflater.inflate(R.layout.layout_dday_list_item, null);
            holder = new ItemViewHolder();
            holder.container = (ViewGroup) convertView;
            holder.icon = (ImageView) convertView.findViewById(R.id.cover_imageview);
            holder.title = (TextView) convertView.findViewById(R.id.memo_textview);
            holder.subtitle = (TextView) convertView.findViewById(R.id.date_textview);
            holder.value = (TextView) convertView.findViewById(R.id.dday_textview);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }

        if (holder == null)
            return convertView;

        final DdayTable.DdayRow row = (DdayTable.DdayRow) this.items.get(position);

        // The cover image is read from disk on every bind; when loading returns null, the dim
        // color is shown instead.
        Bitmap ddayIconBitmap = BitmapUtil.loadBitmap(DdayImagePaths.getDdayImagePath(row.id), 1);
        if (ddayIconBitmap != null)
            holder.icon.setImageBitmap(ddayIconBitmap);
        else
            holder.icon.setImageResource(R.color.dim);

        // A null or empty memo falls back to the platform's untitled string.
        String title = (row.memo != null && row.memo.length() != 0) ? row.memo : context.getString(android.R.string.untitled);
        holder.title.setText(title);

        String subtitle;
        // The start date is formatted in the default locale's long date style.
        subtitle = DateFormat.getDateInstance(DateFormat.LONG).format(new CalendarDate(row.startDate).getCalendar().getTime());
        holder.subtitle.setText(subtitle);

        CalendarDate today = new CalendarDate();
        int days = new CalendarDate(row.startDate).diffDays(today);
        DebugLog.logInfo(logTag, "pos: " + position + ", row.startDate: " + row.startDate + ", days: " + days);

        final String valueText;
        // Type 0 gives a countdown label: days 0 gives "D-DAY", 3 gives "D-3" and -5 gives "D+5".
        if (row.type == 0) {
            valueText = (days == 0) ? "D" + "-DAY" : (days > 0) ? "D-" + days : "D+" + Math.abs(days);
        } else {
            // For other types a positive count uses the "ago" strings, the singular one only for
            // exactly 1.
            if (days > 0) {
                if (days == 1)
                    valueText = context.getString(R.string.n_day_ago, days);
                else
                    valueText = context.getString(R.string.n_days_ago, days);
            } else {
                // Zero or negative counts become a 1-based day number, so 0 is day 1 and -9 is day
                // 10; the ordinal kind from NumberFormatter picks the suffix string.
                int day = Math.abs(days) + 1;
                int postfixKind = NumberFormatter.getOrdinalType(day);
                if (postfixKind == 1)
                    valueText = context.getString(R.string.n_st_day, day);
                else if (postfixKind == 2)
                    valueText = context.getString(R.string.n_nd_day, day);
                else if (postfixKind == 3)
                    valueText = context.getString(R.string.n_rd_day, day);
                else if (LocaleUtils.getLanguage().equals("nl")) {
                    if (day >= 20)
                        valueText = String.format("%dste dag", day);
                    else
                        valueText = context.getString(R.string.n_th_day, day);
                } else {
                    valueText = context.getString(R.string.n_th_day, day);
                }
            }
        }
        holder.value.setText(valueText);

        // Handle row action
        holder.container.setOnClickListener(new DdayItemClickListener(this, row));
        // New listeners are attached on every bind so a recycled view acts on the row it now
        // shows; the long press also gets the holder so sharing can capture this row's view.
        holder.container.setOnLongClickListener(new DdayRowLongClickListener(this, row, holder));

        return convertView;
    }

    // Shows the copy / share / delete menu for a row
    static void showMenu(DdayListAdapter adapter, DdayTable.DdayRow row, ItemViewHolder holder) {
        // The order copy, share, delete fixes the indices that DdayMenuListener receives.
        CharSequence[] items = {adapter.context.getString(R.string.menu_copy_to_clipboard),
                adapter.context.getString(R.string.menu_share), adapter.context.getString(R.string.menu_delete)};
        AlertDialogs.showListDialog(adapter.activity, row.memo, items, new DdayMenuListener(adapter, row, holder));
    }

    // Copies the title, date and day count of a row to the clipboard
    static void copyToClipboard(DdayListAdapter adapter, DdayTable.DdayRow row) {
        // The copied text has three lines: the title (or the untitled string when the memo is
        // empty), the long date, and a type 0 style D-label whatever the row's type, for example
        // "D-3".
        String text = (row.memo.length() == 0 ? adapter.context.getString(android.R.string.untitled) : row.memo) + "\n"
                + DateFormat.getDateInstance(DateFormat.LONG).format(new CalendarDate(row.startDate).getCalendar().getTime());
        int days = new CalendarDate(row.startDate).diffDays(new CalendarDate());
        DisplayUtils.copyToClipboard(text + "\n" + (days == 0 ? "D-DAY" : (days > 0 ? "D-" : "D+") + Math.abs(days)));
        Toast.makeText(adapter.context, R.string.copy_to_clipboard_success, Toast.LENGTH_SHORT).show();
    }

    // Saves the row view as an image and opens a share chooser for it
    static void shareImage(DdayListAdapter adapter, ItemViewHolder holder) {
        // The snapshot always goes to one fixed file in the pictures path, so each share
        // overwrites the previous image.
        String path = DdayImagePaths.getPicturesPath() + "/dday_sc.jpg";
        // A failed save shows the failure toast; after a successful save, a missing file or a
        // finishing activity ends the call without any message.
        if (BitmapUtil.saveViewToFile(holder.container, path, Bitmap.CompressFormat.JPEG)) {
            Activity activity = adapter.activity;
            String chooserTitle = adapter.context.getString(R.string.menu_share);
            if (FileUtil.fileExists(path)) {
                if (!activity.isFinishing()) {
                    Uri uri = Uri.fromFile(new File(path));
                    if (uri != null && !activity.isFinishing()) {
                        LibLog.logInfo("BDDialog", "shareImageVia: " + uri);
                        // The file Uri is sent with an image MIME type through a system chooser
                        // titled with the share label.
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), 1008);
                    }
                }
            }
            return;
        }
        Toast.makeText(adapter.context, adapter.context.getString(R.string.msg_fail_share), Toast.LENGTH_SHORT).show();
    }

    // Asks for confirmation before deleting a row
    static void confirmDelete(DdayListAdapter adapter, DdayTable.DdayRow row) {
        String memo = row.memo;
        // The dialog title falls back to the untitled string for an empty memo; the deletion
        // itself is left to DdayDeleteCallback, which receives the adapter and row.
        String title = memo.length() == 0 ? adapter.context.getString(android.R.string.untitled) : memo;
        AlertDialogs.showConfirmDialog(adapter.activity, title, adapter.context.getString(R.string.msg_sure_delete),
                adapter.context.getString(android.R.string.ok), adapter.context.getString(android.R.string.cancel), true,
                new DdayDeleteCallback(adapter, row));
    }
}
