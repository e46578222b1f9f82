/*
 * Caches the image view and two text views of an inflated letter row, so LetterAdapter skips
 * findViewById on recycled rows.
 */
package com.dorlevo.hshare.message;

import android.widget.ImageView;
import android.widget.TextView;

class LetterViewHolder{
	final LetterAdapter adapter;
	
	ImageView image;
	TextView brief;
	TextView text;
	LetterViewHolder(LetterAdapter adapter){
		this.adapter = adapter;
	}
}
