/*
 * A composite search field made of an EditText, a clear icon, a search icon and a search text
 * button. The search icon, the keyboard's search action and searchClick all route through the
 * search button's click handler. That handler passes the current text to mActionSearch and hides
 * the soft keyboard. When mTriggerTextChanged is set, every text change also invokes the action.
 * afterInit is the hook subclasses use to restyle the view once the bindings exist.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke51.base.itfc.Action;
import com.ke51.pos.base.other.SimpleTextChangedListener;
import com.ke51.pos.databinding.LayoutSearchBarBinding;
import com.ke51.pos.utils.SoftKeyboardUtils;

public class SearchBar extends FrameLayout {
    LayoutSearchBarBinding binding;
    protected Action<String> mActionSearch;
    protected boolean mShowClearButton = true;
    protected boolean mTriggerTextChanged = false;

    public SearchBar(Context context) {
        super(context);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        binding = LayoutSearchBarBinding.inflate(LayoutInflater.from(getContext()), this, true);
        // Setting "" fires both text listeners. This hides the icon and, if triggering on change
        // is enabled, searches with "".
        binding.ivSearchClean.setOnClickListener(v -> binding.etSearch.setText(""));
        binding.etSearch.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // Empty text always hides the icon. mShowClearButton only prevents showing it, so
                // turning the flag off later leaves an already visible icon in place.
                if (TextUtils.isEmpty(text)) {
                    binding.ivSearchClean.setVisibility(View.GONE);
                } else if (mShowClearButton) {
                    binding.ivSearchClean.setVisibility(View.VISIBLE);
                }
            }
        });
        binding.etSearch.addTextChangedListener(new SimpleTextChangedListener() {
            @Override
            public void onTextChanged(String text) {
                // The flag is read on each change, so toggling it takes effect immediately.
                if (mTriggerTextChanged && mActionSearch != null) {
                    mActionSearch.invoke(text);
                }
            }
        });
        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    // View.callOnClick runs the listener even while the button is hidden, so this
                    // works with the default hidden search button. Returning false leaves the
                    // editor's default handling in place.
                    binding.tvSearch.callOnClick();
                }
                return false;
            }
        });
        binding.ivSearch.setOnClickListener(v -> binding.tvSearch.callOnClick());
        binding.tvSearch.setOnClickListener(v -> {
            if (mActionSearch != null) {
                mActionSearch.invoke(binding.etSearch.getText().toString());
            }
            // The keyboard is hidden after every explicit search, even when no action is set.
            SoftKeyboardUtils.hideSoftKeyboard(binding.etSearch, getContext());
        });
        setShowSearchButton(false);

        // This runs inside the base constructor, so a subclass's own field initializers have not
        // run yet when afterInit executes.
        afterInit();
    }

    public void searchClick() {
        binding.tvSearch.callOnClick();
    }

    protected void afterInit() {

    }

    /**
     * Only affects later text changes.
     */
    public void setShowClearButton(boolean showClearButton) {
        mShowClearButton = showClearButton;
    }

    public void setShowSearchButton(boolean showButton) {
        binding.tvSearch.setVisibility(showButton ? VISIBLE : GONE);
    }

    public void setShowSearchButtonBg(int resId) {
        binding.tvSearch.setBackgroundResource(resId);
    }

    public void setTriggerWhenTextChanged(boolean triggerWhenTextChanged) {
        mTriggerTextChanged = triggerWhenTextChanged;
    }

    public void setHint(String hint) {
        binding.etSearch.setHint(hint);
    }

    public void setSearchAction(Action<String> action) {
        mActionSearch = action;
    }

    public EditText getSearchEditText() {
        return binding.etSearch;
    }

    /**
     * Fires the text listeners just like the clear icon does.
     */
    public void clearText() {
        binding.etSearch.setText("");
    }
}
