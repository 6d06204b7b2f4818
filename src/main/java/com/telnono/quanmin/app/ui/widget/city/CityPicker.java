/*
 * A process-wide city picker whose state lives on the single CityPicker instance. Callers
 * configure it through the chainable setters and then call show(), which creates a PickerFragment
 * dialog. The fragment loads every row of the local city table and lists their names under a
 * header row. It reads the located city, the locating flag and the listener from getInstance()
 * rather than keeping its own copies. locateComplete() posts to the main thread, records the city
 * on success and refreshes the header of the fragment currently shown.
 */
package com.telnono.quanmin.app.ui.widget.city;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.ui.widget.city.adapter.OnPickListener;
import com.telnono.quanmin.app.ui.widget.city.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择：顶部一行定位城市，下面是本地城市表（CityLocation）的全部城市
 */
public class CityPicker {
    /** locateComplete 的定位成功状态 */
    public static final int LOCATE_SUCCESS = 132;
    private static final String TAG = "CityPicker";
    private static CityPicker instance;

    /**
     * Bound to the main looper, so locateComplete() may be called from a background thread and
     * still update views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private FragmentManager mFragmentManager;
    private boolean mEnableAnim;
    private LocatedCity mLocatedCity;
    /**
     * True from a header tap that asked for location until the next locateComplete() or
     * setLocatedCity(); it selects the "locating" header text.
     */
    private boolean mLocating;
    private OnPickListener mListener;
    /**
     * The fragment from the latest show(). That fragment's onDestroyView clears it, and
     * locateComplete() uses it to refresh a header that is on screen.
     */
    private PickerFragment mFragment;

    public static synchronized CityPicker getInstance() {
        if (instance == null) {
            instance = new CityPicker();
        }
        return instance;
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public CityPicker enableAnimation(boolean enable) {
        mEnableAnim = enable;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity locatedCity) {
        mLocatedCity = locatedCity;
        // A city supplied directly ends any pending locating state.
        mLocating = false;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        mListener = listener;
        return this;
    }

    public void show() {
        // Creates a new fragment on every call; setFragmentManager() must have run first, since
        // its manager goes straight to show().
        mFragment = new PickerFragment();
        mFragment.show(mFragmentManager, TAG);
    }

    /** 定位结束（可在子线程调用），在主线程刷新定位行 */
    public void locateComplete(final LocatedCity locatedCity, final int state) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mLocating = false;
                // For any other state the previous city is kept, possibly null, so the header
                // falls back to the prompt text once the locating flag is cleared.
                if (state == LOCATE_SUCCESS) {
                    mLocatedCity = locatedCity;
                }
                // Null when no picker view exists; then only the state changes, and the next
                // onCreateView shows it.
                if (mFragment != null) {
                    mFragment.showLocated();
                }
            }
        });
    }

    /**
     * 选择城市的全屏对话框
     */
    public static class PickerFragment extends DialogFragment implements AdapterView.OnItemClickListener {
        private TextView mLocatedView;
        /**
         * List position p maps to mCities index p - 1, because the header takes position 0.
         */
        private List<CityLocation> mCities = new ArrayList<>();

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.w_city_picker, container, false);
            v.findViewById(R.id.w_city_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            mCities = DBManager.getInstance(getActivity()).getDaoSession().getCityLocationDao().loadAll();
            // Names are copied in mCities order, so adapter row i and mCities.get(i) are the same
            // city.
            List<String> names = new ArrayList<>();
            for (CityLocation city : mCities) {
                names.add(city.getName());
            }
            ListView listView = v.findViewById(R.id.w_city_list);
            // The header uses the same row layout as the cities and differs only in its background
            // colour.
            mLocatedView = (TextView) inflater.inflate(R.layout.w_item_city, listView, false);
            mLocatedView.setBackgroundColor(getResources().getColor(R.color.w_city_located_bg));
            listView.addHeaderView(mLocatedView);
            listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.w_item_city, names));
            listView.setOnItemClickListener(this);
            showLocated();
            return v;
        }

        @Override
        public void onStart() {
            super.onStart();
            // The animation flag is read from the singleton when the dialog starts, once its
            // window exists.
            if (getInstance().mEnableAnim && getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
            }
        }

        /** 定位行：已定位显示城市，否则提示点击定位 */
        void showLocated() {
            // After onDestroyView the header is null, so a late locateComplete() changes nothing
            // on screen.
            if (mLocatedView == null) {
                return;
            }
            CityPicker picker = getInstance();
            // A known city takes priority over the locating flag; with neither, the header invites
            // a tap.
            if (picker.mLocatedCity != null) {
                mLocatedView.setText("当前定位：" + picker.mLocatedCity.getName());
            } else if (picker.mLocating) {
                mLocatedView.setText("正在定位...");
            } else {
                mLocatedView.setText("点击定位当前城市");
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CityPicker picker = getInstance();
            if (position == 0) {
                // Without a city, the tap asks for location instead of picking, and the dialog
                // stays open.
                if (picker.mLocatedCity == null) {
                    picker.mLocating = true;
                    showLocated();
                    if (picker.mListener != null) {
                        picker.mListener.onLocate();
                    }
                    return;
                }
                // 定位行：回调城市表中同名（或同编码）的那一行
                for (int i = 0; i < mCities.size(); i++) {
                    CityLocation city = mCities.get(i);
                    if (picker.mLocatedCity.getName().equals(city.getName())
                            || picker.mLocatedCity.getCode().equals(city.getCode())) {
                        pick(i, city);
                        return;
                    }
                }
                // No table row matches, so the listener gets index -1 and a null city, and the
                // dialog still closes.
                pick(-1, null);
                return;
            }
            // Tapping list position 3 picks mCities index 2.
            pick(position - 1, mCities.get(position - 1));
        }

        /**
         * Every pick path ends here: the listener is told first, then the dialog is dismissed
         * whether or not a listener is set.
         */
        private void pick(int position, CityLocation city) {
            OnPickListener listener = getInstance().mListener;
            if (listener != null) {
                listener.onPick(position, city);
            }
            dismiss();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            mLocatedView = null;
            // Clears the singleton's reference only while it still points at this fragment, so a
            // newer fragment from a later show() keeps its reference.
            if (getInstance().mFragment == this) {
                getInstance().mFragment = null;
            }
        }
    }
}
