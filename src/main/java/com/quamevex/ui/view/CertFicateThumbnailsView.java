/*
 * A list item that shows a certificate thumbnail and name taken from a map entry whose key is a
 * drawable resource id and whose value is the name. A click passes that entry back to the
 * CertificateFragment given through setContext. Both setContext and setData must be called before
 * a click.
 */
package com.quamevex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamevex.ui.fragment.CertificateFragment;

import cs.androidlib.ui.view.BaseRelativeView;

import java.util.Map;

public class CertFicateThumbnailsView extends BaseRelativeView implements Cloneable, View.OnClickListener {

	private ImageView certificateThumbnails;
	private TextView certificateName;
	private CertificateFragment certificateFragment;
	private Map.Entry<Integer, String> entry;
	private int index;

	public CertFicateThumbnailsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The whole item is the click target.
		setOnClickListener(this);
	}

	public void setData(Map.Entry<Integer, String> entry) {
		this.entry = entry;
		certificateThumbnails.setImageResource(entry.getKey());
		certificateName.setText(entry.getValue());
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	@Override
	public void onClick(View v) {
		certificateFragment.onClickCertListItem(entry);
	}

	/**
	 * Kept for callers through getIndex; click handling passes only the entry.
	 */
	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setContext(CertificateFragment certificateFragment) {
		this.certificateFragment = certificateFragment;
	}
}
