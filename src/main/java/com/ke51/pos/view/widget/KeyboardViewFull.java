/*
 * Letter keyboard that holds no target text and only reports key presses to a listener. init
 * inflates the layout, collects the key TextViews by walking the view tree in findView, and wires
 * each one to send its trimmed label through onClickLetter. Space sends a single space, the back
 * key calls backspace, and the next key passes a one-second filter before onClickNext. The caps
 * key flips a shared flag and rewrites the case of every collected label, which changes what later
 * letter presses send.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.databinding.LayoutKeyboradFullBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KeyboardViewFull extends FrameLayout {

    private LayoutKeyboradFullBinding binding;
    /**
     * Never assigned here; set callbacks go to mListener.
     */
    private KeyboardOnClickListener mKeyboardOnClickListener;
    /**
     * Current caps state; each caps press flips it, and it is read only while relabelling keys.
     */
    private boolean mCapsLockMode;
    private KeyboardOnClickListener mListener;
    private long lastClickTime = 0;
    /**
     * Ids that findView skips together with everything under them, so these keys keep their own
     * handlers instead of the letter one.
     */
    private List<Integer> ignoreIds
            = Arrays.asList(R.id.tv_next, R.id.tv_space, R.id.rl_back, R.id.rl_caps_cock);
    /**
     * Letter keys filled by findView before listeners are attached; the caps toggle relabels the
     * same list.
     */
    private ArrayList<TextView> mListTextView;

    public KeyboardViewFull(Context context) {
        super(context);
        init();
    }

    public KeyboardViewFull(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardViewFull(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = LayoutKeyboradFullBinding.inflate(LayoutInflater.from(getContext()), this, true);
        mListTextView = new ArrayList<>();
        findView(binding.getRoot());

        for (final TextView tv : mListTextView) {
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is trimmed, so spaces padding a label are not sent.
                    String text = tv.getText().toString().trim();
                    if (mListener != null) {
                        mListener.onClickLetter(text);
                    }
                }
            });
        }

        binding.rlCapsCock.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mCapsLockMode = !mCapsLockMode;
                // Labels are rewritten in place, so the next press of a key sends the case that
                // key now shows.
                for (TextView letterView : mListTextView) {
                    if (mCapsLockMode) {
                        letterView.setText(letterView.getText().toString().toUpperCase());
                    } else {
                        letterView.setText(letterView.getText().toString().toLowerCase());
                    }
                }
            }
        });

        binding.rlBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                backspace();
            }
        });

        binding.tvSpace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onClickLetter(" ");
                }
            }
        });

        binding.getRoot().findViewById(R.id.tv_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                confirm();
            }
        });
    }

    /**
     * Stores the listener in mListener, which all callbacks in this class read.
     */
    public void setKeyboardOnClickListener(KeyboardOnClickListener listener) {
        this.mListener = listener;
    }

    private void confirm() {
        long currTime = System.currentTimeMillis();
        // Drops presses less than 1000 ms after the last accepted one.
        if (currTime - lastClickTime < 1 * 1000) {
            return;
        }
        lastClickTime = currTime;
        if (mListener != null)
            mListener.onClickNext();
    }

    /**
     * Callers can trigger the same onClickBackspace as the back key; without a listener it does
     * nothing.
     */
    public void backspace() {
        if (mListener != null) {
            mListener.onClickBackspace();
        }
    }

    /**
     * Depth-first walk. Any TextView, including subclasses such as Button, is collected, and an
     * ignored id skips both that view and its descendants.
     */
    private void findView(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) rootView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View subView = viewGroup.getChildAt(i);
                if (ignoreIds.contains(subView.getId())) {
                    continue;
                }
                if (subView instanceof TextView) {
                    mListTextView.add((TextView) subView);
                }

                findView(subView);
            }
        }
    }

    public interface KeyboardOnClickListener {

        void onClickBackspace();

        void onClickLetter(String letter);

        void onClickNext();
    }
}
