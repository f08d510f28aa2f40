package com.belravel.nba.mobile.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.belravel.common.android.network.Connection;
import com.belravel.common.android.network.ConnectionFactory;
import com.belravel.common.android.util.DLog;
import com.belravel.common.android.util.ImageCache;
import com.belravel.common.android.xml.Node;
import com.belravel.common.android.xml.NodeFactory;
import com.belravel.lfp.alc.R;
import com.belravel.nba.mobile.home.data.HeadlinePhotoData;

/**
 * Class responsible for loading in the photos to rotate through in the header.
 * See {@link HeadlinePhotoData} for how to configure this.  Logic also present here for on-device
 * photo blurring if that option is configured
 * 
 */
public class HeadlinePhotoThread extends Thread implements Animation.AnimationListener
{

	private HomeActivity homeActivity;
	private BlurringPhotoGroup frontGroup, backGroup;

	private boolean inAnimating = false;
	Context mContext;
	public HeadlinePhotoThread(HomeActivity homeActivity, RelativeLayout homeHeadlineFrontContainer, RelativeLayout homeHeadlineBackContainer, Context context) {
		super();

		this.homeActivity = homeActivity;
		frontGroup = new BlurringPhotoGroup(homeHeadlineFrontContainer, BlurringPhotoGroup.PhotoGroupType.FRONT);
		backGroup = new BlurringPhotoGroup(homeHeadlineBackContainer, BlurringPhotoGroup.PhotoGroupType.BACK);
		mContext = context;
	}

	
	public void showBlurredOnly(boolean showBlurredOnly)
	{
		frontGroup.showBlurredOnly(showBlurredOnly);
		backGroup.showBlurredOnly(showBlurredOnly);
	}
	
	/**
	 * Callback for the parent Activity to notify that there is something to update
	 * with regard to the currently visible header photos 
	 * 
	 * Cases have to be handled for immediately scrolling from left to right and vice-versa as well as going right
	 * to a right-screen with an empty header in the PagerView
	 */
	public void updateBlur (int scrollX)
	{
		// While the fade-in runs, scroll updates are ignored, so the alpha set before the fade
		// stays in place until onAnimationEnd clears the flag.
		if (inAnimating)
		{
			return;
		}
		else
		{
			// Any scrollChildCount other than 1, 2 or 3 leaves alpha at 0, which shows the sharp
			// photo.
			float alpha = 0.0f;

			//Contiguous already happening logic
			if (homeActivity.scrollChildCount == 3 || homeActivity.scrollChildCount == 1)
			{
				// Alpha peaks at 1 when scrollX equals one screen width and falls off on either
				// side. With a width of 1080, scrollX 540 gives 0.5, 1080 gives 1.0 and 1620 gives
				// 1 - 540/1080 = 0.5.
				if (scrollX < homeActivity.portraitDisplayWidth)
				{
					alpha = (float)scrollX / (float)homeActivity.portraitDisplayWidth;	
				}
				else
				{
					alpha = 1.0f - (((float)scrollX - (float)homeActivity.portraitDisplayWidth) /(float) homeActivity.portraitDisplayWidth);
				}
			}
			//Scrolling left immediately after right screen has active header
			else if (homeActivity.scrollChildCount == 2)
			{
				// An empty, non-null rightGameId makes alpha rise with scroll; otherwise it falls.
				// Both are clamped to 0..1, so with a width of 1080, scrollX 270 gives 0.25 or
				// 0.75.
				if (homeActivity.rightGameId != null && homeActivity.rightGameId.length() == 0)
				{
					alpha = Math.min(1.0f, Math.max(0.0f, (float)scrollX / (float)homeActivity.portraitDisplayWidth));
				}
				else 
				{
					alpha = Math.min(1.0f, Math.max(0.0f, 1.0f - (float)scrollX / (float)homeActivity.portraitDisplayWidth));
				}
			}


			backGroup.updateAlpha(alpha);
			frontGroup.updateAlpha(alpha);	
		}
	}


	/**
	 * Image callbacks may arrive off the UI thread, so setImage is posted to the UI thread before
	 * any view is touched.
	 */
	private ImageCache.ImageCacheListener headlineListener = new ImageCache.ImageCacheListener () {
		@Override
		public void onImageRetreived(final String url, final Bitmap bitmap, Object tag)
		{
			// The tag passed with the request must be an ImageView, or this cast throws.
			final ImageView imageView = (ImageView) tag;
			Runnable setImageRunnable = new Runnable () 
			{
                @Override
				public void run ()
				{
					setImage(url, bitmap, imageView);
				}
			};
			homeActivity.runOnUiThread(setImageRunnable);
		}
	};

	
	private HeadlinePhotoData.HeadlinePhoto currentPhoto;
	/**
	 * Loops until interrupted. Each pass picks the next photo, then sleeps one rotation interval.
	 * Data is fetched again whenever it is null or empty, including after a failed fetch.
	 */
	@Override
	public void run()
	{

		//HeadlinePhotos rotation loop
		while (true)
		{


            // if we haven't downloaded data yet or if we've reached the "end" of our slides, grab fresh data
			if (homeActivity.headlinePhotoData == null || homeActivity.headlinePhotoData.size() == 0)
			{
				Connection featuredPhotosConn = ConnectionFactory.getConnection(homeActivity.getString(R.string.config_base_url) + homeActivity.getResources().getString(R.string.LOADING_PATH_FEATURE_IMAGES), ConnectionFactory.RequestMethod.GET, null, null, null, true, true, true);
				if (featuredPhotosConn.successfulResponse())
				{
                    // Photo data is retrieved, parse it

					DLog.v("HEADLINE", "Data is valid");
					Node templateXML = NodeFactory.nodeFromBytes(featuredPhotosConn.data);
					if (templateXML == null)
					{
						// An unparsable response becomes an empty Node, so headlinePhotoData is
						// never left null after a fetch.
						templateXML = new Node();
					}


					homeActivity.headlinePhotoData = new HeadlinePhotoData(templateXML);

				}
				else
				{
					homeActivity.headlinePhotoData = new HeadlinePhotoData(new Node());
				}


                // if available, pre-fetch the new header images
                if (homeActivity.headlinePhotoData != null)
                {
                    // Warms Picasso's cache for every photo so later rotations load without
                    // waiting on the network.
                    for (HeadlinePhotoData.HeadlinePhoto photo : homeActivity.headlinePhotoData)
                    {
                        Picasso.get().load(photo.url).fetch();
                    }
                }
			}

			//Move on to the next header photo. Create a blurred version, then set to the
			//Imageviews
			currentPhoto = homeActivity.headlinePhotoData.nextPhoto();

			// nextPhoto may return null. The pass is then skipped and the loop just sleeps.
			DLog.v("HEADLINE", "Retrieved next photo url: " + (currentPhoto != null ? currentPhoto.url : null));
			if (currentPhoto != null)
			{

				// Picasso's into() has to run on the main thread. The runnable reads currentPhoto
				// when it runs, not when it is posted.
				homeActivity.mainHandler.post(new Runnable () {
					public void run ()
					{
						if (mContext != null)
						{
							Picasso.get().load(currentPhoto.url).into(frontGroup.imageView);
						}
					}
				});

				// An empty blurredUrl means no server-side blur, so the blurred view is built on
				// the device from the sharp URL using blurRadius.
				if (!"".equals(currentPhoto.blurredUrl))
				{
					homeActivity.mainHandler.post(new Runnable () {
						public void run ()
						{
							if (mContext != null)
							{
								Picasso.get().load(currentPhoto.blurredUrl).into(frontGroup.blurredView);
							}
						}
					});
				}
				else if (mContext != null)
				{
					homeActivity.mainHandler.post(new Runnable () {
						public void run()
						{
							Picasso.get().load(currentPhoto.url).transform(new GaussianBlurImage(homeActivity.headlinePhotoData.blurRadius)).into(frontGroup.blurredView);
						}
					});   
				}
			}


			try {
				sleep(HomeActivity.HEADLINE_PHOTOS_ROTATION_INTERVAL);
			} catch (InterruptedException e) {
				// Interrupting the thread is the only way out of the loop.
				break;
			}
		}
	}


	/**
	 * Logic to set the image to the correct position. Since a thread is loading the images and 
	 * the UI thread is responsible for rotating, we can try to set the images that haven't finished
	 * downloading
	 */
	private void setImage(String url, Bitmap bitmap, ImageView imageView)
	{
		// Returns when there is no current photo, view or bitmap. The fade starts only once both
		// the sharp and blurred images for currentPhoto are in ImageCache.
		if (currentPhoto  == null)
			return;

		if (imageView == null) return;

		if (bitmap == null) return;

		DLog.v("HEADLINE", "in setImage url = " + currentPhoto.url);

		boolean shouldAnimate = ImageCache.containsImageForUrl(currentPhoto.url) && ImageCache.containsImageForUrl(currentPhoto.blurredUrl);

		imageView.setImageBitmap(bitmap);

		if (shouldAnimate)
		{
			startFadeAnimation();
		}

	}

	private Animation inAnimation;

	/**
	 * The inAnimating guard keeps a second fade from restarting the one in progress. The animation
	 * is loaded once, then reset for reuse.
	 */
	private void startFadeAnimation()
	{
		if (inAnimating)
		{
			return;
		}

		inAnimating = true;

		if (inAnimation == null)
		{
			inAnimation = AnimationUtils.loadAnimation(homeActivity, R.anim.fade_in);
			// The front group keeps no final transform. onAnimationEnd copies the images to the
			// back group and hides the front.
			inAnimation.setFillAfter(false);
			inAnimation.setAnimationListener(this);
		}
		else
		{
			inAnimation.reset();
		}

		frontGroup.group.startAnimation(inAnimation);
	}


	@Override
	public void onAnimationEnd(Animation animation)
	{

		// Only the fade-in animation hands the photo over to the back group.
		if (animation.equals(inAnimation))
		{
			inAnimating = false;
			//transfer the current photo to the back group
			homeActivity.runOnUiThread (new Runnable () {
				public void run ()
				{
					backGroup.blurredView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.blurredUrl));
					backGroup.imageView.setImageBitmap(ImageCache.cachedImageForUrl(currentPhoto.url));

					frontGroup.group.setVisibility(View.GONE);
				}
			});		
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The front group is hidden at the end of each fade, so it must be shown again here.
		frontGroup.group.setVisibility(View.VISIBLE);
	}


	/**
	 * Image Transformation to do a Gaussian Blur
	 */
	private class GaussianBlurImage implements Transformation
	{
		private int radius;
		public GaussianBlurImage(int radius)
		{
			this.radius = radius;
		}

		@Override
		public Bitmap transform(Bitmap source)
		{
			Bitmap blurredBitmap = null;
			// A radius of 0 returns the source unchanged. Picasso requires the source to be
			// recycled only when a different bitmap is returned.
			if (radius != 0)
			{
				blurredBitmap = Blur.fastblur(mContext, source, radius);
			}
			else
			{
				blurredBitmap = source;
			}

			if (blurredBitmap != source)
			{
				source.recycle();
			}

			return blurredBitmap;
		}


		@Override
		public String key() {
			// Picasso uses this key in its cache key. It differs for each radius.
			return "blur(" + radius + ")";
		}

	}

}
