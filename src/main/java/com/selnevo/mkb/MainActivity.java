/*
 * Builds one row for each song of genre 0 in Lists and starts a SaveToSDTask from either the row's
 * download button or a tone picked in a dialog. The download button keeps its running task in its
 * tag, so one button both starts and cancels a download. Cancelling only sets the shared stopDwnld
 * flag, which the task reads.
 */
package com.selnevo.mkb;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

//The start: lists the songs of the one filled genre, each with its download and tone buttons
public class MainActivity extends Activity {
	static boolean stopDwnld=false; //cancel flag, read and cleared by SaveToSDTask

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		LinearLayout songs=findViewById(R.id.songs);
		for(int i=0;i<Lists.audio_display[0].length;i++)
		{
			final int position=i;
			// Inflating against songs without attaching gives the row its layout params; addView
			// below attaches it.
			View row=getLayoutInflater().inflate(R.layout.row, songs, false);
			((TextView) row.findViewById(R.id.name)).setText(Lists.audio_display[0][i]);
			final ProgressBar bar=row.findViewById(R.id.bar);
			final ImageButton download=row.findViewById(R.id.download);
			download.setOnClickListener(v -> {
				// Null until the first click; after that, the task that start stored.
				AsyncTask<?,?,?> task=(AsyncTask<?,?,?>) download.getTag();
				if(task!=null&&task.getStatus()!=AsyncTask.Status.FINISHED)
					stopDwnld=true; //a click while it runs cancels
				else
					start(position,bar,download,false,-1);
			});
			//asks which tone: the picked item is SaveToSDTask's choice
			row.findViewById(R.id.set_as).setOnClickListener(v -> new AlertDialog.Builder(this)
					.setItems(R.array.tones, (dialog,which) -> start(position,bar,download,true,which)).show());
			songs.addView(row);
		}
	}

	private void start(int position,ProgressBar bar,ImageButton download,boolean set_ringtone,int choice)
	{
		bar.setVisibility(View.VISIBLE);
		download.setImageResource(android.R.drawable.ic_menu_close_clear_cancel); //SaveToSDTask sets download_small back
		// execute returns the task itself, and the next click checks it for FINISHED; the genre
		// passed is always 0.
		download.setTag(new SaveToSDTask(this,0,position,bar,set_ringtone,download,choice).execute());
	}
}
