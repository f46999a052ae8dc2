/*
 * Lays out category names as circles with fixed relative sizes and positions, scaled to the screen
 * width, and opens a category page on tap. createViews inflates one circle for each name in
 * categoryArray and places it using the objects row at the same index. Touches drive two Rebound
 * springs that share one config: spring shrinks the touched circle and allSpring shrinks every
 * other circle. Lifting the finger opens the page for the touched circle. The openWindow flag
 * tells onPause whether the pause came from that launch; if it did not, the activity finishes.
 */
package com.garderen.v.tathva;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

public class MainActivity extends Activity implements SpringListener, View.OnTouchListener {

    /**
     * Stiffness and damping for both springs, combined into the single SpringConfig built in
     * onCreate.
     */
    private static double TENSION = 800, DAMPER = 18;
    // Each entry: {diameter, left margin, top margin} in 320-wide units
    int[][] objects = new int[][]{
            {160, 125, 0}, {80, 40, 0}, {120, 10, 90}, {80, 145, 170}, {120, 185, 245},
            {80, 230, 155}, {160, 10, 220}, {160, 100, 365}, {80, 10, 385}, {80, 140, 625},
            {80, 230, 495}, {80, 135, 535}, {80, 220, 580}, {120, 10, 490}, {120, 10, 620},
            {80, 220, 670}, {120, 100, 710}
    };
    /**
     * createViews loops over these names and reads objects[i] for each one, so objects needs at
     * least as many rows; the shown arrays have 17 each, matched by index.
     */
    String[] categoryArray = {"Young Engineer", "Electrical", "Robotics", "Chemical", "Adizya", "Blizkrieg", "Computer Science", "Online Events", "Quizzing", "Mechanical", "Civil", "General", "Physics", "Electronics", "Bizspark", "Workshops", "Blueprint"};
    ImageButton Bback;
    DisplayMetrics dm;
    RelativeLayout mainView;
    /**
     * True while a category page is being launched or the activity is paused; onPause finishes the
     * activity only when it is false, and onResume clears it.
     */
    boolean openWindow;
    int pageCount;
    /**
     * Multiplier on every circle size and margin; initialize sets it to 1 in each density branch,
     * so sizes depend only on scale.
     */
    double mul = 0;
    Spring spring;
    Spring allSpring;
    SpringSystem springSystem;
    SpringConfig config;
    boolean isformup;
    private String intermediatePageAction = "com.garderen.v.tathva.INTERMEDIATEPAGE";
    private boolean isApprunning = true;
    float scale;
    /**
     * The circle last touched; the spring callback scales it and the allSpring listener leaves it
     * alone.
     */
    View currentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.creativelayout);
        openWindow = false;
        isformup = false;

        initialize();

        Bback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
            }
        });

        allSpring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float mValue = (float) spring.getCurrentValue();
                // Maps spring value to scale as 1 minus half the value: 0 gives full size, 1 gives
                // half size and 0.4 gives 0.8.
                float mScale = 1f - (mValue * 0.5f);
                for (int i = 0; i < mainView.getChildCount(); i++) {
                    View childAt = mainView.getChildAt(i);
                    // Every child except the pressed circle is scaled here, and spring scales the
                    // pressed one, so the two springs never set the same view.
                    if (childAt != currentView) {
                        childAt.setScaleX(mScale);
                        childAt.setScaleY(mScale);
                    } else {
                        if (childAt == null) {
                            childAt.setScaleX(mScale);
                            childAt.setScaleY(mScale);
                        } else {
                            //do nothing
                        }
                    }
                }
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringActivate(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });

        //Spring get set Config
        config = new SpringConfig(TENSION, DAMPER);
        spring.setSpringConfig(config);
        allSpring.setSpringConfig(config);

        spring.addListener(this);
        // The circles are built only after both springs and listeners exist, because each circle's
        // touch handler drives the springs.
        createViews(pageCount);
    }

    private void initialize() {
        mainView = (RelativeLayout) findViewById(R.id.mainContent);
        Bback = (ImageButton) findViewById(R.id.event_page_back);
        Point deviceDimensions = new Point();
        Display display = getWindowManager().getDefaultDisplay();
        dm = getResources().getDisplayMetrics();
        // On older releases the width comes from the display metrics instead of Display.getSize.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getSize(deviceDimensions);
        } else {
            DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
            deviceDimensions.x = displayMetrics.widthPixels;
            Log.d("2", "" + displayMetrics.widthPixels);
        }
        // Layout units assume a 320-wide screen; a 720-pixel-wide display gives scale 2.25, so a
        // diameter of 160 becomes 360 pixels.
        scale = deviceDimensions.x / 320.0f;
        if (dm.densityDpi <= 320) {
            mul = 1;
        } else if (dm.densityDpi <= 480) {
            mul = 1;
        } else {
            mul = 1;
        }
        Log.d("dpi", scale + "-" + deviceDimensions.x + "--" + dm.densityDpi);

        pageCount = 0;

        springSystem = SpringSystem.create();
        spring = springSystem.createSpring();
        allSpring = springSystem.createSpring();
    }

    private void createViews(int PageCount) {
        // Clearing first lets createViews run again without adding a second set of circles.
        if (mainView.getChildCount() != 0) {
            mainView.removeAllViews();
        }

        for (int i = 0; i < categoryArray.length; i++) {
            int[] object = objects[i];

            RelativeLayout view = (RelativeLayout)
                    getLayoutInflater().inflate(R.layout.circle_layout_events, mainView, false);
            TextView tvNameEvent = (TextView) view.findViewById(R.id.eventname);
            tvNameEvent.setTextIsSelectable(false);
            tvNameEvent.setText(categoryArray[i]);

            // Font size is a tenth of the scaled diameter, passed through pxToDp; scale 2.25 and
            // diameter 80 give 18, which at xdpi 320 becomes 9.
            tvNameEvent.setTextSize(pxToDp((int) (scale * object[0] / 10)));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (scale * object[0] * mul), (int) (scale * object[0] * mul));
            params.setMargins((int) (scale * object[1] * mul), (int) (scale * object[2] * mul), 0, 0);
            view.setLayoutParams(params);
            // Adding at index i keeps each child's index equal to its array index, which onTouch
            // relies on when it uses indexOfChild to pick the category name.
            mainView.addView(view, i);
            mainView.getChildAt(i).setOnTouchListener(this);
        }
    }

    public int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Divides by the horizontal dpi relative to 160 and rounds: at xdpi 480, 30 px becomes
        // round(30 / 3) = 10.
        int dp = Math.round(px / (displayMetrics.xdpi / 160.0f));
        Log.d("dpi", "" + dp);
        return dp;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isformup) {
            isApprunning = false;
        }
        // A category launch sets openWindow before this pause, so only pauses from anything else
        // finish the activity.
        if (!openWindow) {
            finish();
            overridePendingTransition(R.anim.no_animation, R.anim.slide_down);
        }
        // Stays true until onResume clears it.
        openWindow = true;
        System.gc();
        // A background thread sends allSpring back to 0, so the other circles grow back to full
        // size.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    allSpring.setEndValue(0);
                    sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        openWindow = false;
        isformup = false;
        // Returns the other circles to full size when the user comes back.
        allSpring.setEndValue(0);
        isApprunning = true;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isApprunning = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isApprunning = false;
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        float mValue = (float) spring.getCurrentValue();
        float mScale = 1f - (mValue * 0.5f);
        currentView.setScaleX(mScale);
        currentView.setScaleY(mScale);
    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // currentView is set before the springs move so both callbacks act on the
                    // pressed circle; both end values of 1 shrink it and all other circles to half
                    // size.
                    currentView = v;
                    spring.setEndValue(1);
                    allSpring.setEndValue(1);
                    break;
                case MotionEvent.ACTION_UP:
                    // Opens the intermediate page through its action string, passing the tapped
                    // circle's name as "eventCat", and marks openWindow so onPause keeps this
                    // activity alive.
                    currentView = v;
                    Intent i = new Intent(intermediatePageAction);
                    i.putExtra("eventCat", categoryArray[mainView.indexOfChild(v)]);
                    startActivity(i);
                    overridePendingTransition(R.anim.slide_up, R.anim.no_animation);
                    openWindow = true;
                    // Lets the pressed circle grow back while the other circles stay shrunk.
                    spring.setEndValue(0);
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Moving the finger restores the other circles but leaves the pressed one
                    // small.
                    allSpring.setEndValue(0);
                    break;

                case MotionEvent.ACTION_SCROLL:
                    break;

                default:
                    // Other actions, such as cancel, return false so the event is not consumed.
                    return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
