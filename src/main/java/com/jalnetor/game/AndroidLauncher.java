/*
 * Hosts the libGDX game on Android inside a RelativeLayout that also holds a banner ad, and
 * answers the game's platform requests: sharing, showing or hiding the ad, Facebook sign-in
 * through Firebase, and leaving the app. Ad changes from showAds are posted as messages to a
 * Handler, which applies them to adView on the thread that created the Handler. Sign-in starts in
 * facebookSignIn, which sets mAuth and stores the pending promise in faceBookPromise before
 * initializeLoginManager starts the Facebook login. The login result comes back through
 * onActivityResult into callbackManager, and onSuccess passes the token to
 * handleFacebookAccessToken, which exchanges it with Firebase and settles the promise.
 */
package com.jalnetor.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.crashlytics.android.Crashlytics;
import com.djsoft.bbounce.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.jalnetor.game.platform.PlaformService;

import io.fabric.sdk.android.Fabric;

import java.util.Arrays;

import pl.mk5.gdx.fireapp.auth.GdxFirebaseUser;
import pl.mk5.gdx.fireapp.auth.UserInfo;
import pl.mk5.gdx.fireapp.promises.FuturePromise;
import pl.mk5.gdx.fireapp.promises.Promise;

public class AndroidLauncher extends AndroidApplication implements PlaformService {
	protected AdView adView;
	private FirebaseAuth mAuth;
	private CallbackManager callbackManager;
	private FuturePromise<GdxFirebaseUser> faceBookPromise;
	/**
	 * Message codes for the Handler; HIDE_ADS is sent for both positions, since hiding does not
	 * depend on placement.
	 */
	private final int SHOW_ADS = 1;
	private final int SHOW_ADS_TOP = 2;
	private final int HIDE_ADS = 0;
	/**
	 * Created while the activity is constructed, so handleMessage runs on that thread's looper
	 * rather than on whatever thread calls showAds.
	 */
	protected Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Bottom placement: passing 0 as the anchor removes the ALIGN_PARENT_TOP rule, so the
			// two alignment rules never conflict.
			case SHOW_ADS: {
				adView.setVisibility(View.VISIBLE);
				//addRule is cleared
				((RelativeLayout.LayoutParams) adView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
				((RelativeLayout.LayoutParams) adView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				// The params object is modified in place; setLayoutParams makes the view request a
				// new layout, so the move actually takes effect.
				adView.setLayoutParams(adView.getLayoutParams()); //reapply LayoutParams
				break;
			}
			case HIDE_ADS:{
				adView.setVisibility(View.GONE);
				break;
			}
			// Same as SHOW_ADS with the two rules swapped, except that the view is made visible
			// after it is repositioned.
			case SHOW_ADS_TOP:{
				//addRule is cleared
				((RelativeLayout.LayoutParams) adView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
				((RelativeLayout.LayoutParams) adView.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_TOP);
				adView.setLayoutParams(adView.getLayoutParams()); //reapply LayoutParams
				adView.setVisibility(View.VISIBLE);
				break;
			}
		}
		}
	};
	public static final String PLAYSTORE_LINK = "https://play.google.com/store/apps/details?id=com.djsoft.bbounce";
	private BouncingBallsGame game;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Audience Network is set up before any AdView is created further down in this method.
		AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
		AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
		AudienceNetworkAds.initialize(this);

		//Fabric for crashes
		Fabric.with(this, new Crashlytics());

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// The wakelock keeps the screen on while the game runs, and numSamples 4 requests 4x
		// multisampling for the GL surface.
		config.useWakelock = true;
		config.numSamples = 4;
		RelativeLayout layout = new RelativeLayout(this);
		// Do the stuff that initialize() would do for you
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 

		game=new BouncingBallsGame(this);
		// initializeForView returns the game view instead of setting it as the content, so it can
		// share the layout with the banner.
		View gameView = initializeForView(game, config);

		adView = new AdView(this,getString(R.string.facebook_ad_placement), AdSize.BANNER_HEIGHT_50);
		layout.addView(gameView); //add the libgdx view
		// Banner size comes from dimension resources; it starts aligned to the bottom and centered
		// horizontally, the same placement SHOW_ADS restores.
		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams((int)getResources().getDimension(R.dimen.banner_width),(int)getResources().getDimension(R.dimen.banner_height)); //define the layout for the bottom of the screen
		adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		adParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layout.addView(adView,adParams);  //add the ad view

		setContentView(layout);

		// Set on the ad view
		adView.setVisibility(View.GONE);
		adView.setAdListener(new AdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
			}

			@Override
			public void onAdLoaded(Ad ad) {
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		// ad load
		adView.loadAd();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// callbackManager exists only after the first sign-in attempt; before that no Facebook
		// result is expected, so nothing is forwarded.
		if(callbackManager != null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * The callback is registered on the first call only; every call starts a new login that asks
	 * for the public profile and email permissions.
	 */
	public void initializeLoginManager(){		
			// Register the Facebook login callback once
			if(callbackManager == null){
				FacebookSdk.sdkInitialize(getApplicationContext());			
				callbackManager = CallbackManager.Factory.create();       
				LoginManager.getInstance().registerCallback(callbackManager,
						new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						// The callbacks read the faceBookPromise field when they fire, so they
						// settle the promise from the most recent facebookSignIn call.
						handleFacebookAccessToken(loginResult.getAccessToken(),faceBookPromise);
					}
					@Override
					public void onCancel() {
						faceBookPromise.doFail(null);
					}
					@Override
					public void onError(FacebookException error) {
						faceBookPromise.doFail(error);
					}
				});
			}
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
	}
	@Override
	public void onBackPressed() {
		// Back goes to the game instead of the default handling; exitApp reaches the default
		// handling through super.
		game.handleBack();
	}
	@Override
	public void share() {
		// Plain-text share with the app name as subject and a recommendation with the store link
		// as body, offered through a chooser.
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		StringBuilder builder = new StringBuilder();
		builder.append("\nLet me recommend you this game\n\n");
		builder.append(PLAYSTORE_LINK + " \n\n");		
		share.putExtra(Intent.EXTRA_TEXT, builder.toString());
		startActivity(Intent.createChooser(share, "Share via"));
	}
	@Override
	public void showAds(boolean show,boolean top) {
		// With show false the message is always HIDE_ADS, whatever top is.
		if(top)
			handler.sendEmptyMessage(show ? SHOW_ADS_TOP :HIDE_ADS);
		else
			handler.sendEmptyMessage(show ? SHOW_ADS :HIDE_ADS);
	}
	@Override
	public Promise<GdxFirebaseUser> facebookSignIn() {
		// Initialize Firebase Auth
		mAuth = FirebaseAuth.getInstance();		
		return   FuturePromise.when((promise) -> {
			faceBookPromise = promise;			
			initializeLoginManager();		
		});	
	}
	@Override
	public void exitApp(){
		runOnUiThread(new Runnable() {
			public void run() {
				// Calls the superclass back handling directly, skipping the override that routes
				// back to the game, and runs it on the UI thread.
				AndroidLauncher.super.onBackPressed();
			}
		});
	}
	private void handleFacebookAccessToken(AccessToken token, FuturePromise<GdxFirebaseUser> promise) {
		// Turns the Facebook token into a Firebase credential; on success the current Firebase
		// user's fields are copied into a UserInfo for the promise.
		AuthCredential credential = FacebookAuthProvider.getCredential(token.getToken());
		mAuth.signInWithCredential(credential)
		.addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
			@Override
			public void onComplete(@NonNull Task<AuthResult> task) {
				if (task.isSuccessful()) {
					// Sign in success, complete the promise with the signed-in user's information
					FirebaseUser user = mAuth.getCurrentUser();			        	
					UserInfo.Builder builder = new UserInfo.Builder();
					builder.setDisplayName(user.getDisplayName())
					.setPhotoUrl(user.getPhotoUrl()!=null ? user.getPhotoUrl().toString():null)
					.setProviderId(user.getProviderId())
					.setUid(user.getUid())
					.setIsEmailVerified(user.isEmailVerified())
					.setIsAnonymous(user.isAnonymous())
					.setEmail(user.getEmail());
					promise.doComplete(GdxFirebaseUser.create(builder.build()));
				} else {
					// If sign in fails, reject the promise with the cause
					Exception ex = task.getException();
					promise.doFail(ex);
				}			    
			}
		}).addOnFailureListener(this, new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				e.printStackTrace();
				promise.doFail(e);
			}
		});
	}
	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the activity itself is torn down.
		if(adView!=null)
			adView.destroy();
		super.onDestroy();
	}
}
