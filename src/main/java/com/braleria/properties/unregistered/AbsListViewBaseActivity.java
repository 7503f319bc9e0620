package com.braleria.properties.unregistered;

import android.support.v7.app.AppCompatActivity;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Base of the list screens that show images through the shared ImageLoader. */
public abstract class AbsListViewBaseActivity extends AppCompatActivity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected AbsListView listView;
}
