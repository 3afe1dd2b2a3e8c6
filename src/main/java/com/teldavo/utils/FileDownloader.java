/*
 * Fetches one file named by a URL into a folder on external storage or the app's external cache,
 * and reports the outcome through a single DownloadedDetails object handed to the listener. The
 * constructor picks the target folder. onPreExecute may stop early when a matching file already
 * exists; otherwise it shows a loading indicator. doInBackground copies content URIs, bundled
 * drawables, local paths or HTTP(S) responses, publishing percent progress for HTTP bodies of
 * known length. onProgressUpdate and onPostExecute drive and dismiss the indicator, and
 * onPostExecute notifies the listener. saveDirectory starts as the folder and is later reassigned
 * to the written file's path.
 */
package com.teldavo.utils;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.teldavo.cit.R;
import com.teldavo.navigation.CITActivity;
import com.teldavo.phoneutils.FileUtility;
import com.teldavo.screennavigation.CITCoreActivity;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.dialogbox.ProgressHUD;
import com.renmetra.lib.imageloading.ImageLoader;
import com.renmetra.lib.utils.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader extends AsyncTask<String, Integer, String>
{
	public CITCoreActivity activity = null;
	public String url;
	public String folderName;
	public ProgressDialog progressDialog;
	/**
	 * Holds the target folder after construction; doInBackground replaces it with the path of the
	 * file it writes.
	 */
	public File saveDirectory;
	public IImageDownloadListner listener;
	public boolean checkExisting=false;
	/**
	 * The one result object: it is filled in along every path and passed to the listener, whether
	 * the file was found, copied, downloaded or failed.
	 */
	public DownloadedDetails downloadDetails;
	/**
	 * Connectivity is sampled once in the constructor, and doInBackground reads only this snapshot
	 * to decide whether to return the no-network message.
	 */
	public boolean online=false;


	public FileDownloader(CITCoreActivity activity,String url,String foldername,boolean showDurationMessage,String folderName,boolean checkAlreadyDownloaded,IImageDownloadListner listener)
	{
		try
		{
			downloadDetails=new DownloadedDetails();
			this.activity = activity;
			this.url = url;
			this.listener = listener;
			this.folderName = folderName;
			online=CommonUtils.isUserOnline(activity);
			saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			this.checkExisting=checkAlreadyDownloaded;
			int labelID = activity.getApplicationContext().getApplicationInfo().labelRes;

			// When no folder name is given and the app has a label resource, the label text
			// becomes the folder name.
			if (labelID != 0 && CITActivity.isEmpty(this.folderName))
			{
				this.folderName = !CITActivity.isEmpty(activity.getResources().getString(labelID)) ? activity.getResources().getString(labelID) : this.folderName;
			}

			if(!TextUtils.isEmpty(this.folderName) && (this.folderName.startsWith("/") || (this.folderName.startsWith("\\") && this.folderName.length() > 0)))
			{
				this.folderName = this.folderName.substring(1, this.folderName.length());
			}

			// With an SD card present and showDurationMessage false, the folder goes under the
			// external storage root; otherwise it goes under the activity's external cache
			// directory.
			if(FileUtility.isSdCardAvailabe() && !showDurationMessage)
			{
				saveDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + this.folderName);

			}
			else
			{
				saveDirectory = new File(activity.getExternalCacheDir()+ File.separator + this.folderName);

			}

			// mkdirs also creates any missing parent folders.
			if (!saveDirectory.exists())
			{
				saveDirectory.mkdirs();
			}
			// Records the requested URL up front so the listener sees it even when the download
			// fails early.
			downloadDetails.setimageurl(url);
		}
		catch (Resources.NotFoundException e)
		{
			e.printStackTrace();
		}
	}
	@Override
	public final void onPreExecute()
	{
		super.onPreExecute();
		// Code TO Check Existance OF Image.
		if (checkExisting)
		{
			String url2 = this.url;
			DownloadedDetails already = null;
			try 
			{
				if(!TextUtils.isEmpty(url2))
				{
					DownloadedDetails next=new DownloadedDetails();
					next.setimageurl(url2);
					// A URL without any dot makes lastIndexOf return -1, so substring throws; the
					// catch below logs it and the task continues as a normal download.
					String extension = url2.substring(url2.lastIndexOf("."));
					String fileName = URLUtil.guessFileName(url2, null, null);
					if(TextUtils.isEmpty(fileName))
					{
						fileName = CommonUtils.getMD5(url2);
					}

					if(!fileName.contains("."))
					{
						fileName += extension;
					}
					String fileurl = saveDirectory.getAbsolutePath() + File.separator + fileName;
					next.setFile(new File(fileurl));
					next.setImageUri(CommonUtils.getUri(activity, next.getFile()));
					if(next.getFile().exists()) 
					{
						next.setResponsecode(HttpURLConnection.HTTP_OK);
						already=next;
					}
				}
			}
			catch (Exception e) 
			{
				LOGHB.e("FileDownloader", e.getMessage());
			}
			if(already!=null){
				// File is already downloaded.
				downloadDetails=already;
				downloadDetails.setImageUri(CommonUtils.getUri(activity, downloadDetails.getFile()));
				this.downloadDetails.setimageurl(this.downloadDetails.getImageUri()!=null ? this.downloadDetails.getImageUri().toString() : "");
				this.downloadDetails.setFileAlreadyDowloadFlag(true);
				this.downloadDetails.setResponseMessage("File already download.");
				// Cancelling before doInBackground runs makes AsyncTask call onCancelled instead
				// of onPostExecute, so the listener is notified right here and no loading
				// indicator is shown.
				this.cancel(true);
				if(listener!=null){
					listener.onImageDownload(this.downloadDetails);
				}
				return;
			}
		}

		// Loading type "1" selects the ProgressHUD overlay; any other value uses a ProgressDialog.
		if("1".equalsIgnoreCase(activity.getApp().getLoadingVO().getLoadingType()))
		{
			ProgressHUD.show(activity, "Please wait...", true, false, null, activity.getApp().getLoadingVO().getLoadingTextColor(), activity.getApp().getLoadingVO().getBgColor());
			ProgressHUD.setProgressTintColor(activity.getApp().getLoadingVO().getActivityColor());
		}
		else
		{			
			// Only HTTP(S) downloads publish percentages, so they get a horizontal bar from 0 to
			// 100; local sources get an indeterminate spinner.
			if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) 
			{
				progressDialog = new ProgressDialog(activity);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
				progressDialog.setMax(100);
				progressDialog.setProgress(0);
			}
			else
			{
				progressDialog = new ProgressDialog(activity);
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Please wait...");
			}		
			progressDialog.show();
		}
	}

	/**
	 * The result is null when the URL is empty, "" for the local sources, the no-network text when
	 * offline, "200" for an HTTP 200 download, and otherwise an error or read-failure text. The
	 * full outcome lives in downloadDetails, which is what the listener receives.
	 */
	@Override
	public final String doInBackground(String... params) 
	{
		String response = "";
		try
		{
			if (TextUtils.isEmpty(url)) 
			{
				downloadDetails.setResponseMessage("URL is not specified.");
				return null;
			}

			if (!URLUtil.isHttpsUrl(url) && !URLUtil.isHttpUrl(url))
			{
				if (URLUtil.isContentUrl(url))
				{
					// The File wraps the URI string only so its last segment can serve as the file
					// name; the bytes come from the content resolver.
					File file = new File(url);
					InputStream content = activity.getContentResolver().openInputStream(Uri.parse(url));
					if (content != null)
					{
						int iCounter = 1;
						String fileName = file.getName();
						saveDirectory = new File(saveDirectory, fileName);
						String preFileName = saveDirectory.getAbsolutePath();
						// Copies the content under a free name, inserting "(n)" before the
						// extension, counting from 1 until no file with that name exists.
						while (saveDirectory.exists())
						{
							String proper = FileUtility.getFileExtension(fileName);
							String newName = preFileName.replace(proper, "(" + iCounter + ")");
							saveDirectory = new File(newName + proper);
							iCounter++;
						}
						OutputStream copy = new FileOutputStream(saveDirectory);
						CommonUtils.copy(content, copy);
						copy.close();
						content.close();
						downloadDetails.setFile(saveDirectory);
						downloadDetails.setResponsecode(HttpURLConnection.HTTP_OK);
						downloadDetails.setImageUri(CommonUtils.getUri(activity, downloadDetails.getFile()));
					}
					return "";
				}
				else
				{
					// For a source that is neither HTTP(S) nor content, the formatted, lower-cased
					// name is looked up as a drawable and copied into the folder. Failing that,
					// the string is tried as a plain file path; if neither exists, no response
					// code is set.
					String filename = CommonUtils.getFormatedImageName(url);
					filename = filename.toLowerCase();
					int id = CITResourceUtils.getDrawableResourceIdFromName(activity.getContextCIT(), filename);
					if (id != 0)
					{
						String file = CommonUtils.copyResToSD(activity.getContextCIT(), folderName, filename);
						downloadDetails.setResponsecode(HttpURLConnection.HTTP_OK);
						saveDirectory = new File(file);
						downloadDetails.setFile(saveDirectory);
						downloadDetails.setImageUri(CommonUtils.getUri(activity, downloadDetails.getFile()));
					}
					else
					{
						File file = new File(url);
						if (file.exists())
						{
							downloadDetails.setResponsecode(HttpURLConnection.HTTP_OK);
							downloadDetails.setFile(file);
							downloadDetails.setImageUri(CommonUtils.getUri(activity, downloadDetails.getFile()));
						}
					}
					return "";
				}
			}
			else if (!online)
			{
				// The app's own no-network message takes precedence; the string resource is the
				// fallback.
				response = (!CITActivity.isEmpty(activity.getApp().getNoNetworkMessage())) ? activity.getApp().getNoNetworkMessage() : activity.getMessageFromString(R.string.str_cit_no_internet_connection);
				downloadDetails.setResponseMessage(response);
				return response;
			}

			URL url1 = new URL(url);
			HttpURLConnection urlConnection = (HttpURLConnection) url1.openConnection();
			// Credentials embedded in the URL as user:password are sent as an Authorization header
			// built by ImageLoader.getCredentials.
			if (!TextUtils.isEmpty(url1.getUserInfo()) && url1.getUserInfo().contains(":"))
			{
				urlConnection.setRequestProperty("Authorization", ImageLoader.getCredentials(url1.getUserInfo()));
			}

			// getResponseCode performs the request. A non-200 status records its message, but
			// execution continues. For error statuses HttpURLConnection.getInputStream throws,
			// which lands in the outer catch and sets code -1.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) 
			{
				response = "200";
			}
			else
			{
				response = "Error while downloading.Server Error : " + urlConnection.getResponseCode();
				downloadDetails.setResponseMessage(response);
			}

			//make a new file for output
			downloadDetails.setResponsecode(urlConnection.getResponseCode());
			urlConnection.setConnectTimeout(0);
			urlConnection.setReadTimeout(0);
			urlConnection.setInstanceFollowRedirects(true);
			InputStream inputStream = urlConnection.getInputStream();
			String contentType = urlConnection.getContentType();
			contentType = ImageLoader.getContentType(contentType);
			// getContentLength is -1 when the server sends no length, which turns off progress
			// publishing below.
			int totalSize = urlConnection.getContentLength();
			// A name is built only when the response type maps to an extension: the guessed name,
			// else the MD5 of the URL, with that extension appended if the name lacks a dot.
			if(!TextUtils.isEmpty(contentType))
			{
				String extension=contentType;
				extension = "." + extension;
				String fileName = URLUtil.guessFileName(url, null, urlConnection.getContentType());
				if(TextUtils.isEmpty(fileName))
				{
					fileName = CommonUtils.getMD5(url);
				}

				if(!fileName.contains("."))
				{
					fileName += extension;
				}
	
				String fileurl = saveDirectory.getAbsolutePath() + File.separator + fileName;
				saveDirectory = new File(fileurl);
				int iCounter = 1;
				// Uses the same free-name search as for content URIs, applied to the full path.
				// The extension text is replaced with "(n)" and then re-appended until no file of
				// that name exists.
				while(saveDirectory.exists())
				{
					String proper = FileUtility.getFileExtension(fileurl);
					String newName = fileurl.replace(proper, "(" + iCounter + ")");
					saveDirectory = new File(newName + proper);
					iCounter++;
				}
			}			
			
			downloadDetails.setFile(saveDirectory);
			downloadDetails.setImageUri(CommonUtils.getUri(activity, downloadDetails.getFile()));
			OutputStream output = new FileOutputStream(saveDirectory);

			// total is a long, so total*100 cannot overflow an int; for example, 512 of 2048 bytes
			// read publishes 25.
			long total = 0;
			int count = 0;
			byte data[] = new byte[1024];
			try
			{
				while ((count = inputStream.read(data, 0, data.length)) != -1) 
				{
					total += count;
					//publish the progress, when the size is known ....
					if (totalSize > 0) publishProgress((int)(total*100/totalSize));
					//write data to file
					output.write(data, 0, count);
				}
			}
			catch (Exception e)
			{
				// A read failure ends the loop, its message becomes the returned string, and the
				// details report the download as failed.
				response = "" + e.getMessage();
				downloadDetails.setResponsecode(-1);
				downloadDetails.setResponseMessage("Error while downloading. " + response);
			}
			// Streams are closed and the connection released even after a read failure, because
			// that failure is caught inside the loop's try.
			output.close();
			inputStream.close();
			urlConnection.disconnect();
		}
		catch (Exception e) 
		{
			downloadDetails.setResponsecode(-1);
			downloadDetails.setResponseMessage("Error while saving file "+e.getMessage());
			LOGHB.e("FileDownloader", e.getMessage()+"");
		}
		return response;
	}

	@Override
	public final void onProgressUpdate (Integer... values) 
	{
		super.onProgressUpdate(values);
		// The HUD's progress view is installed on the first update only; the dialog is updated
		// only while it is showing.
		if("1".equalsIgnoreCase(activity.getApp().getLoadingVO().getLoadingType()))
		{
			if (!ProgressHUD.isSetProgressView()) {
				ProgressHUD.setProgressView(activity, "Downloading...", null, true, null);
			}
			ProgressHUD.setProgressValue(values[0]);
		}
		else
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.setProgress(values[0]);
			}
		}
	}

	@Override
	public final void onPostExecute(String response) {
		super.onPostExecute(response);
		// Dismisses whichever indicator the loading type chose in onPreExecute, then hands the
		// shared details to the listener.
		if("1".equalsIgnoreCase(activity.getApp().getLoadingVO().getLoadingType()))
		{
			ProgressHUD.dismisss();		
		}
		else
		{
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
		}

		if (listener != null) {
			listener.onImageDownload(downloadDetails);
		}
	}

	/**
	 * Callback that receives the finished details. It is invoked from onPreExecute for an existing
	 * file or from onPostExecute, both of which run on the UI thread.
	 */
	public interface IImageDownloadListner
	{
		public void onImageDownload(DownloadedDetails downloadDetails);
	}
}
