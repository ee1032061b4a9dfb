/*
 * Button-like frame that swaps its text for a progress spinner while loading. The constructor
 * inflates the layout, binds the text and progress views and reads the label from the btnText XML
 * attribute. Once a listener is set, each click flips the state between SIMPLE and LOADING, and
 * the new state decides which listener callback fires.
 */
package com.zalbelio.datacollectionapp.ui.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbelio.datacollectionapp.R;

public class ButtonWithLoader extends FrameLayout {
    /**
     * Starts as SIMPLE; after construction, only changeButtonState writes it.
     */
    private ButtonState state;

    /**
     * Label shown again whenever the button returns to SIMPLE. setText does not update it, so
     * stopLoading brings back this value and not a title set later.
     */
    private String btnText;
    private StateChangeListener stateChangeListener;

    @BindView(R.id.btn_text)
    TextView cTextBasic;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    public enum ButtonState {
        LOADING,
        SIMPLE
    }

    public ButtonWithLoader(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.button_with_loader, this);
        ButterKnife.bind(this, view);
        state = ButtonState.SIMPLE;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.BtWithLoaderStyle, 0, 0);
        // Null when the attribute is not set in XML.
        btnText = typedArray.getString(R.styleable.BtWithLoaderStyle_btnText);
        // The styled attribute array must be recycled once it has been read.
        typedArray.recycle();
        cTextBasic.setText(btnText);
    }

    public void setText(String title) {
        cTextBasic.setText(title);
    }

    private void changeButtonState(ButtonState state) {
        this.state = state;
        if (this.state == ButtonState.LOADING) {
            progressBar.setVisibility(VISIBLE);
            cTextBasic.setText("");
        } else {
            progressBar.setVisibility(GONE);
            cTextBasic.setText(btnText);
        }
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
        // The click handler is installed only here, so a button with no listener set does not
        // toggle on click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleButtonState();
                if (stateChangeListener != null) {
                    // The state has just been toggled. Landing on SIMPLE means a running load was
                    // stopped, which is reported as cancel; landing on LOADING is reported as
                    // submit.
                    if (state == ButtonState.SIMPLE) {
                        stateChangeListener.onButtonWithLoaderCancelClicked();

                    } else {
                        stateChangeListener.onButtonWithLoaderSubmitClicked();

                    }
                }
            }
        });
    }

    public void startLoading() {
        changeButtonState(ButtonState.LOADING);
    }

    public void stopLoading() {
        changeButtonState(ButtonState.SIMPLE);
    }


    private void toggleButtonState() {
        if (state == ButtonState.LOADING) {
            changeButtonState(ButtonState.SIMPLE);
        } else {
            changeButtonState(ButtonState.LOADING);
        }
    }

    @Override
    public Drawable getBackground() {
        // Returns the inner text view's background, not this frame's own.
        return cTextBasic.getBackground();
    }


    public interface StateChangeListener {
        void onButtonWithLoaderCancelClicked();

        void onButtonWithLoaderSubmitClicked();
    }


}
