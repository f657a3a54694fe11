package alberen.nativeads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import alberen.sdk.Database;

/**
 * Rows of the offer wall, one per native offer of the cursor (Database.getnativeBannerDetail):
 * icon, title, subtitle, rating, install text and earn value, built in code. A row reports its
 * impression the first time it is shown, and a tap opens the offer with a new order id.
 */
public class NativeAdAdapter extends CursorAdapter {

	private final int rowHeight;
	/** Offers whose impression was already reported by this adapter. */
	private final Set<String> shownMd5 = new HashSet<String>();

	public NativeAdAdapter(Context context, Cursor c, int screenHeight) {
		super(context, c, 0);
		rowHeight = Math.max(screenHeight / 8, 1);
	}

	/** The views a row holds, kept in its tag. */
	private static class Row {
		ImageView icon;
		TextView title, subTitle, rating, installText, earnValue;
		String md5 = "";
	}

	@Override
	public View newView(final Context context, Cursor cursor, ViewGroup parent) {
		int padding = rowHeight / 8;
		final Row row = new Row();
		// a white card at least rowHeight high, with a gap to the next row
		FrameLayout frame = new FrameLayout(context);
		frame.setPadding(padding, padding / 2, padding, padding / 2);
		frame.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.setPadding(padding, padding, padding, padding);
		layout.setMinimumHeight(rowHeight);
		frame.addView(layout);

		row.icon = new ImageView(context);
		row.icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
		int iconSize = rowHeight - 2 * padding;
		layout.addView(row.icon, new LinearLayout.LayoutParams(iconSize, iconSize));

		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(padding, 0, padding, 0);
		row.title = text(context, 16, "#222222", true);
		row.subTitle = text(context, 13, "#666666", false);
		row.rating = text(context, 13, "#F5A623", false);
		texts.addView(row.title);
		texts.addView(row.subTitle);
		texts.addView(row.rating);
		layout.addView(texts, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		LinearLayout action = new LinearLayout(context);
		action.setOrientation(LinearLayout.VERTICAL);
		action.setGravity(Gravity.CENTER_HORIZONTAL);
		row.earnValue = text(context, 16, "#2E7D32", true);
		row.installText = text(context, 13, "#ffffff", true);
		row.installText.setBackgroundColor(Color.parseColor("#4C5B68"));
		row.installText.setPadding(padding * 2, padding / 2, padding * 2, padding / 2);
		action.addView(row.earnValue);
		action.addView(row.installText);
		layout.addView(action);

		frame.setTag(row);
		frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NativeAd.onNativeAdClick(context, row.md5, UUID.randomUUID().toString());
			}
		});
		return frame;
	}

	private static TextView text(Context context, int size, String color, boolean bold) {
		TextView view = new TextView(context);
		view.setTextSize(size);
		view.setTextColor(Color.parseColor(color));
		view.setSingleLine(true);
		view.setEllipsize(TextUtils.TruncateAt.END);
		if (bold)
			view.setTypeface(null, Typeface.BOLD);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Row row = (Row) view.getTag();
		row.md5 = Database.value(cursor, Database.IMAGE_MD5_BANNER);
		row.title.setText(Database.value(cursor, Database.NATIVE_TITLE));
		row.subTitle.setText(Database.value(cursor, Database.NATIVE_SUB_TITLE));
		row.rating.setText("\u2605 " + Database.value(cursor, Database.NATIVE_RATING));
		row.installText.setText(Database.value(cursor, Database.NATIVE_BOTTOM));
		row.earnValue.setText("+" + Database.value(cursor, Database.NATIVE_EARNVALUE));
		// the icon is the offer's creative, cached by the SDK when the ads were fetched
		row.icon.setImageDrawable(Drawable.createFromPath(Database.getInstance()
				.getCreativeFilePath(Database.value(cursor, Database.IMAGE_URL))));
		if (shownMd5.add(row.md5))
			NativeAd.onNativeAdImpression(row.md5);
	}
}
