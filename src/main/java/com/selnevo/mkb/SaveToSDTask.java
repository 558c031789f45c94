/*
 * Downloads one track, picked by genre and audio index into Lists, to a directory on external
 * storage. It then either tells the user where the file went or registers it as the default
 * ringtone, notification or alarm sound. doInBackground runs getFile off the UI thread, while
 * onProgressUpdate and onPostExecute run on the UI thread and update the given ProgressBar, button
 * and toasts. Cancelling goes through the static MainActivity.stopDwnld flag, which the copy loop
 * polls and onPostExecute clears; failures are not thrown back but recorded in err.
 */
package com.selnevo.mkb;

import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

//This class does background fetching and saving part 
public class SaveToSDTask extends AsyncTask<Void, String, String> {
	/**
	 * choice picks the tone type in onPostExecute: 0 ringtone, 1 notification, 2 alarm.
	 */
	private int genre_index,aud_index,choice;
	private Context context;
	ProgressBar mProgress;
	private ImageButton download;
	/**
	 * err is written on the worker thread by getFile and read in onPostExecute; the set_ringtone
	 * field chooses between registering a tone and showing a plain download message.
	 */
	private boolean err=false,set_ringtone=false;
	private TextView tv;

	public SaveToSDTask(Context context,int genre_index,int aud_index,ProgressBar mProgress,boolean set_ringtone,ImageButton download,int choice) {
		//gets genre index and audio index
		this.genre_index=genre_index;
		this.aud_index=aud_index;
		this.context=context;
		this.mProgress=mProgress;
		this.set_ringtone=set_ringtone;
		this.download=download;
		this.choice=choice;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The outcome reaches onPostExecute only through err and MainActivity.stopDwnld, not
		// through the return value.
		getFile();
		return null;
	}

	@Override
	protected void onProgressUpdate(String... values) {
		// Reached when the server sends no content length, so the bar shows activity instead of a
		// percentage.
		mProgress.setIndeterminate(true);
	}

	@Override
	protected void onPostExecute(String result) {
		// Order matters: an error outranks a cancel, and only a finished, uncancelled download can
		// be set as a tone.
		if (err)
			Toast.makeText(context,R.string.err_saved, Toast.LENGTH_SHORT).show();
		else if(MainActivity.stopDwnld)
		{
			Toast.makeText(context,context.getString(R.string.cancelled), Toast.LENGTH_SHORT).show();
		}
		else
		{
			if(set_ringtone==true)
			{
				// A choice outside 0 to 2 registers nothing and shows no message.
				switch(choice){
				case 0:set_ringtone();//sets ringtone
				break;
				case 1:set_smstone();//sets SMS tone
				break;
				case 2:set_alarmtone();//sets alarm tone
				break;
				default:
				}
			}
			else
			{
			Toast.makeText(context, context.getString(R.string.dwnld_comp)+context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
			}
		}
		// Runs for every outcome: it restores the bar and the button, and it clears stopDwnld so
		// the next task does not stop after its first read.
		mProgress.setProgress(0);
		mProgress.setIndeterminate(false);
		mProgress.setVisibility(View.INVISIBLE);//Invisible again
		download.setImageResource(R.drawable.download_small);//downloading function is over thus image again set to download button
		MainActivity.stopDwnld=false;
		
		super.onPostExecute(result);
		
	}

	private void getFile() {//downloads the selected audio to the app directory
		HttpURLConnection connection=null;
		InputStream input=null;
		OutputStream output=null;
		try {
			URL url = new URL(Lists.audio_links[genre_index][aud_index]);//gets the url
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.connect();
			// The length comes from this connection, but the bytes below come from a separate
			// stream opened by url.openStream(); -1 means no length was sent.
			int lenghtOfFile = connection.getContentLength();
			File dir = new File(Environment.getExternalStorageDirectory()+ File.separator + context.getString(R.string.dir_name));
			
			// A false result from mkdirs, such as when the directory already exists, is ignored; a
			// directory that truly can't be made only surfaces when FileOutputStream fails.
			dir.mkdirs();//makes the directory if it doesnt exists
			input = new BufferedInputStream(url.openStream(), 8192);
			output = new FileOutputStream(Environment.getExternalStorageDirectory()+ File.separator + context.getString(R.string.dir_name)
					+ File.separator + Lists.audio_save_name[genre_index][aud_index]);

			byte data[] = new byte[1024];

			long total = 0;
			int count = 0;
			if(lenghtOfFile<0)//no length sent: the bar shows activity, not a percentage
				publishProgress();

			// The read runs before the flag check, so on a cancel the last chunk read is dropped
			// rather than written.
			while ((count = input.read(data)) != -1 && (MainActivity.stopDwnld==false)) {
				total += count;
				// total is a long, so 100 * total can't overflow an int before the division. For
				// example, 307200 of 1228800 bytes gives 25.
				mProgress.setProgress((int) (100 * total / lenghtOfFile));
				output.write(data, 0, count);
			}
			connection.disconnect();
			output.flush();
			output.close();
			input.close();
			// After a full copy, total equals the length, so a cancel raised after the last read
			// keeps the file.
			if(MainActivity.stopDwnld&&total!=lenghtOfFile)//cancelled before completion: remove the partial file
			{
				File delfile = new File(Environment.getExternalStorageDirectory()+ File.separator + context.getString(R.string.dir_name)+
						File.separator + Lists.audio_save_name[genre_index][aud_index]);
				delfile.delete();		
			}
			
			
			}
		 catch (Exception e) {
			// Any failure, whether a bad index, URL or storage error, is only logged here and
			// reported later by onPostExecute.
			Log.e("saving.error", e.toString());
			err = true;
			
		}
		finally {
			// A failed read or write leaves these open; closing them twice does no harm.
			try { if(output!=null) output.close(); } catch(Exception e) {}
			try { if(input!=null) input.close(); } catch(Exception e) {}
			if(connection!=null) connection.disconnect();
		}
	}
	
	/**
	 * Registers the downloaded file in MediaStore as a ringtone and makes it the default. The row
	 * with the same file path is deleted before the insert, so repeating the action leaves no
	 * duplicate entry. Any failure is logged and shown as err_ring_set.
	 */
	public void set_ringtone()
	{

		String dir = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.dir_name);
		String save_name = Lists.audio_save_name[genre_index][aud_index];
		File file = new File(dir, save_name);
		ContentValues values = new ContentValues();
		// The delete below matches rows on this same DATA value.
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, save_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/*");
		values.put(MediaStore.Audio.Media.ARTIST,  context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		 try{
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_RINGTONE, newUri);
		Toast.makeText(context,context.getString(R.string.ring_set_saved) + context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			Log.e("saving.error", e.toString());
			Toast.makeText(context,context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();	
		}
	
	}
	/**
	 * Follows the same steps as set_ringtone, but flags the entry as a notification and sets the
	 * default notification sound.
	 */
	public void set_smstone()
	{

		String dir = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.dir_name);
		String save_name = Lists.audio_save_name[genre_index][aud_index];
		File file = new File(dir, save_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, save_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.dir_name) );
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, false);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		 try{
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_NOTIFICATION, newUri);
		Toast.makeText(context,context.getString(R.string.sms_set_saved) + context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			Log.e("saving.error", e.toString());
			Toast.makeText(context,context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();	
		}
	
	}
	/**
	 * Follows the same steps as set_ringtone, but flags the entry as an alarm and sets the default
	 * alarm sound.
	 */
	public void set_alarmtone()
	{

		String dir = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.dir_name);
		String save_name = Lists.audio_save_name[genre_index][aud_index];
		File file = new File(dir, save_name);
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, save_name);
		values.put(MediaStore.MediaColumns.MIME_TYPE,"audio/*");
		values.put(MediaStore.Audio.Media.ARTIST, context.getString(R.string.dir_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		 try{
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
		context.getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
		Uri newUri = context.getContentResolver().insert(uri, values);
		RingtoneManager.setActualDefaultRingtoneUri(context,  RingtoneManager.TYPE_ALARM, newUri);
		Toast.makeText(context,context.getString(R.string.alarm_set_saved) + context.getString(R.string.dir_name), Toast.LENGTH_SHORT).show();
		}
		catch(Exception e)
		{
			Log.e("saving.error", e.toString());
			Toast.makeText(context,context.getString(R.string.err_ring_set), Toast.LENGTH_SHORT).show();	
		}
	
	}
	
}
