/*
 * A quick-settings panel. Its toggles cover airplane mode, Wi-Fi, Bluetooth and silent mode, its
 * shortcuts open the dialer, camera, clock and calculator, and it also has a brightness slider and
 * a flashlight. Each toggle keeps its on or off state in its view's selected flag, which is seeded
 * from SystemSettings at construction and flipped after each write. The flashlight holds a Camera
 * in torch mode, with a 1x1 transparent surface as its preview target, until it is toggled off or
 * releaseCamera is called. The hosting context must be an Activity because brightness changes go
 * through its window.
 */
package com.ixnorio.ios.screenlock.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.ixnorio.ios.screenlock.R;
import com.ixnorio.ios.screenlock.util.SystemSettings;

@SuppressWarnings("deprecation")
public class PanelView extends LinearLayout implements SurfaceHolder.Callback, View.OnClickListener {
	private ImageView airplaneButton, wifiButton, bluetoothButton, silentButton, cameraButton, phoneButton, clockButton, calculatorButton, flashlightButton;
    private Context context;
    private SurfaceHolder surfaceHolder;
    private LayoutInflater inflater;
    private SeekBar brightnessBar;
    private Camera camera;
    /**
     * True while the camera holds the flash in torch mode.
     */
    private boolean flashOn;
    
    public PanelView(Context context) {
		super(context);
		init(context);
	}
	
	public PanelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public PanelView(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
    /**
     * The 0–255 value is mapped to the window's 0.0–1.0 scale; for example, 128 gives 128 / 255.0
     * ≈ 0.50. The same value is then written to the system setting, and a failure there is
     * ignored, so the window brightness still changes.
     */
    private void setBrightness(int brightness) {
    	WindowManager.LayoutParams lp = ((Activity)context).getWindow().getAttributes();
		lp.screenBrightness = (float)(brightness / 255.0);
		((Activity)context).getWindow().setAttributes(lp);
		try {
			SystemSettings.setScreenBrightness(this.context.getContentResolver(), brightness);
		} catch(Exception e){}
    }

    /** Lets other classes in this package change the brightness of a panel. */
    static void applyBrightness(PanelView view, int brightness) {
    	view.setBrightness(brightness);
    }
    
    /**
     * All three surface callbacks are empty, and the holder serves only as the camera's preview
     * display.
     */
    @Override
    public void surfaceChanged(SurfaceHolder sfholder, int format, int width, int height) {
    }
    @Override
    public void surfaceCreated(SurfaceHolder sfholder) {
    }
	@Override
	public void surfaceDestroyed(SurfaceHolder sfholder) {
	}
	
	private void init(Context context) {
		try {
			this.context = context;
			this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.inflater.inflate(R.layout.panel_view, this);
		} catch(Exception e){}
		
		this.airplaneButton = (ImageView)findViewById(R.id.airplane);
		this.wifiButton = (ImageView)findViewById(R.id.wifi);
		this.bluetoothButton = (ImageView)findViewById(R.id.bluetooth);
		this.silentButton = (ImageView)findViewById(R.id.silent);
		
		// These reads share one try block, so an exception in one skips the toggles after it,
		// which then stay unselected.
		try {
			this.bluetoothButton.setSelected(SystemSettings.isBluetoothEnabled());
			this.silentButton.setSelected(SystemSettings.isSilentMode(this.context));
			this.airplaneButton.setSelected(SystemSettings.isAirplaneModeOn(this.context));
			this.wifiButton.setSelected(SystemSettings.isWifiEnabled(this.context));
		} catch(Exception e){}
		
		this.cameraButton   = (ImageView)findViewById(R.id.sq_camera);
		this.phoneButton   = (ImageView)findViewById(R.id.phonecall);
		this.clockButton  = (ImageView)findViewById(R.id.clock);
		this.calculatorButton   = (ImageView)findViewById(R.id.calculator);
		this.flashlightButton   = (ImageView)findViewById(R.id.light);
		
		this.airplaneButton.setOnClickListener(this);
		this.wifiButton.setOnClickListener(this);
		this.bluetoothButton.setOnClickListener(this);
		this.silentButton.setOnClickListener(this);
		this.cameraButton.setOnClickListener(this);
		this.phoneButton.setOnClickListener(this);
        this.clockButton.setOnClickListener(this);
        this.calculatorButton.setOnClickListener(this);
        this.flashlightButton.setOnClickListener(this);
		
		this.brightnessBar = (SeekBar)findViewById(R.id.seekbar);
		// The maximum must be set first, or a brightness above the default maximum gets clamped
		this.brightnessBar.setMax(255);
		this.brightnessBar.setProgress(SystemSettings.getScreenBrightness(this.context));
		// The listener gets a reference to this panel.
		this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));
		
		// A 1x1 transparent surface kept on top gives the camera a preview target without anything
		// visible being drawn.
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.sview);
		ViewGroup.LayoutParams sfparams = surfaceView.getLayoutParams();
		sfparams.width = 1;
		sfparams.height = 1;
		surfaceView.setLayoutParams(sfparams);
		surfaceView.setZOrderOnTop(true);
		this.surfaceHolder = surfaceView.getHolder();
		this.surfaceHolder.addCallback(this);
		this.surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
	}
	
	/**
	 * Does nothing if no camera is open, and it can be called repeatedly.
	 */
	public final void releaseCamera() {
        try {
	        if (camera != null) {
	            camera.stopPreview();
	            camera.release();
	            camera = null;
	            flashOn = false;
	        }
        } catch (Exception e){}
    }
	
	/**
	 * The buttons listed here and the seekbar are switched together, and the seekbar is both made
	 * unclickable and disabled.
	 */
	public final void setControlsEnabled(boolean isEnabled) {
    	this.airplaneButton.setClickable(isEnabled);
    	this.wifiButton.setClickable(isEnabled);
    	this.bluetoothButton.setClickable(isEnabled);
    	this.silentButton.setClickable(isEnabled);
    	this.cameraButton.setClickable(isEnabled);
    	this.phoneButton.setClickable(isEnabled);
        this.clockButton.setClickable(isEnabled);
        this.calculatorButton.setClickable(isEnabled);
        this.flashlightButton.setClickable(isEnabled);
        
    	this.brightnessBar.setClickable(isEnabled);
    	this.brightnessBar.setEnabled(isEnabled);
    }
	
	@Override
	public void onClick(View v) {
		// Each branch matches the clicked view by identity and reads the toggle's current state
		// from its selected flag.
		if (v == this.airplaneButton) {
			// The setting is written only below API 17; newer versions show a toast instead.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
		        boolean isEnabled = this.airplaneButton.isSelected();
		        SystemSettings.setAirplaneMode(this.context, !isEnabled);
		        this.airplaneButton.setSelected(!isEnabled);
			} else {
		        Toast.makeText(this.context, R.string.unsupport_airplane_setting, Toast.LENGTH_SHORT).show();
			}
		}
		if (v == this.wifiButton) {
			try{
				// The selected state was seeded from whether Wi-Fi is enabled, so the first tap
				// asks for the opposite of that.
				boolean isEnabled = this.wifiButton.isSelected();
				SystemSettings.setWifiEnabled(this.context, !isEnabled);
				this.wifiButton.setSelected(!isEnabled);
			} catch(Exception e){}
		}
		if (v == this.bluetoothButton) {
			boolean isEnabled = this.bluetoothButton.isSelected();
			SystemSettings.setBluetoothEnabled(!isEnabled);
            this.bluetoothButton.setSelected(!isEnabled);
		}
		if (v == this.silentButton) {
			boolean isEnabled = this.silentButton.isSelected();
			SystemSettings.setSilentMode(this.context, !isEnabled);
            // Turning silent on sets brightness to 64 and turning it off sets 192, and the seekbar
            // is moved to the same value.
            if(!isEnabled) {
            	setBrightness(64);
            	this.brightnessBar.setProgress(64);
			} else {
            	setBrightness(192);
            	this.brightnessBar.setProgress(192);
            }
		    this.silentButton.setSelected(!isEnabled);
		}
		if (v == this.phoneButton) {
			SystemSettings.openDialer(this.context);
		}
        if (v == this.cameraButton) {
        	SystemSettings.openCamera(this.context);
        }
        if (v == this.clockButton) {
        	SystemSettings.openClock(this.context);
        }
        if (v == this.calculatorButton) {
        	SystemSettings.openCalculator(this.context);
        }
        
		if (v == this.flashlightButton) {
            // Turning the torch on opens the camera lazily, sets torch mode, starts a preview on
            // the hidden surface and sets the flag. Turning it off releases the camera.
            if (this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
				try {
					if (flashOn) {
						camera.stopPreview(); 
				        camera.release(); 
				        camera = null;
					    flashOn = false;
					} else {
						if (camera == null)
							camera = Camera.open();
						
					    Parameters params = camera.getParameters();
					    params.setFlashMode(Parameters.FLASH_MODE_TORCH);
					    camera.setParameters(params);
					    camera.setPreviewDisplay(surfaceHolder);
						camera.startPreview();
					    flashOn = true;
					}
				} catch (Exception e) {
					// Any failure releases a camera that was opened and shows the unsupported
					// toast.
					if (camera != null) {
						camera.stopPreview(); 
				        camera.release(); 
				        camera = null;
					}
					 Toast.makeText(this.context, R.string.unsupport_camera_flashlight, Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this.context, R.string.unsupport_camera_flashlight, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While the panel is not shown, touches are intercepted so its buttons and seekbar never
		// receive them.
		return !isShown();
	}
}
