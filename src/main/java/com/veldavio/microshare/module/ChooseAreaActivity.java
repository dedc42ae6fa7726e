/*
 * Lets the user pick a country or region from a list loaded through SelectCountryPresenterImpl,
 * and saves the choice for the login flow. onCreate starts the request and shows any CountryCode
 * already held in SystemValue. The presenter calls back showCountryCodeList, which fills the two
 * parallel lists and only then builds the picker. Picking a row runs setArea, which stores that
 * CountryCode in shared storage and in SystemValue and sets the activity result. The confirm
 * button writes the area settings into SystemConfig and replaces this screen with LoginActivity.
 */
package com.veldavio.microshare.module;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.velravik.sdk.platform.entity.countrycode.CountryCode;
import com.velravik.sdk.platform.result.countrycode.CountryCodeResult;
import com.velravik.video.account.presenter.SelectCountryPresenterImpl;
import com.velravik.video.account.view.ISelectCountryView;
import com.elneren.tools.CommonUtil;
import com.elneren.tools.ContentCommon;
import com.elneren.tools.SystemValue;
import com.veldavio.common.pickerview.OptionsPickerView;
import com.veldavio.microshare.R;
import com.veldavio.microshare.module.index.view.LoginActivity;
import com.veldavio.microshare.util.SystemConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseAreaActivity extends AppCompatActivity implements View.OnClickListener, ISelectCountryView {

    private static final String TAG = "ChooseAreaActivity";
    private TextView tvArea;
    /**
     * Parallel to areaCodeList: the display string at index i belongs to the CountryCode at the same
     * index in areaCodeList.
     */
    private ArrayList<String> areaList = new ArrayList<>();
    private ArrayList<CountryCode> areaCodeList = new ArrayList<>();
    private OptionsPickerView pvOptions;
    private Map<String, List<String>> areaMap;

    private String currentArea = "Asia";
    private String serverDomain = "http://area-server.example";

    private SelectCountryPresenterImpl selectCountryPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_area);
        // The resource string replaces the field's initial domain before anything reads it, so the
        // confirm handler saves the resource value.
        serverDomain = getString(R.string.area_server_domain);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tvArea = (TextView) findViewById(R.id.tvArea);   // 区域显示文本

        findViewById(R.id.llChooseArea).setOnClickListener(this);
        findViewById(R.id.tvConfirm).setOnClickListener(this);
        // 从服务器获取国家代码列表，结果在 showCountryCodeList 中回调
        selectCountryPresenter = new SelectCountryPresenterImpl(this);
        selectCountryPresenter.getCountryCodeList();
        areaList.clear();
        areaCodeList.clear();
        // A phone code spelled "null" is treated like a missing one, so no label is shown for it.
        if (SystemValue.countryCode!=null&&SystemValue.countryCode.getPhoneCode()!=null&&!SystemValue.countryCode.getPhoneCode().equalsIgnoreCase("null")) {
            CommonUtil.Log(1,"SHIXCOUN 111"+SystemValue.countryCode.getRegionCode() + "   " + SystemValue.countryCode.getPhoneCode()+"   "+SystemValue.countryCode.getRegionName());
            // Same label format as showCountryCodeList; for example name "Japan", region "JP" and
            // phone "81" give "Japan [JP]  [+81]".
            String co=SystemValue.countryCode.getRegionName() + " [" + SystemValue.countryCode.getRegionCode() + "]  [+"+SystemValue.countryCode.getPhoneCode()+"]" ;
            tvArea.setText(co);
        }
    }

    /**
     * 初始化区域选择器控件
     */
    private void initOptionsPickerView() {
        // The picker takes areaList as its rows, so this must run only after the lists are filled.
        // showCountryCodeList calls it after each non-empty result.
        pvOptions = new OptionsPickerView<>(ChooseAreaActivity.this);
        // 属性配置
        pvOptions.setCancelable(true);
        pvOptions.setPicker(areaList);
        pvOptions.setCancleText("");
        pvOptions.setTitle(getString(R.string.picker_area_title));
        pvOptions.setTitleSize(18);
        pvOptions.setSumitTextSize(16);
        pvOptions.setTitleColor(R.color.z6);
        pvOptions.setSumitTextColor(R.color.green);
        pvOptions.setCyclic(false);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                Log.e("TAG", "onOptionsSelect, options1:" + options1 + ", options2:" + options2 + ", option3:" + options3);

                // options1 is the row index in areaList. The same index picks the CountryCode from
                // areaCodeList, so the label set on the next line matches the stored country.
                setArea(options1);                      // 选择区域
                tvArea.setText(areaList.get(options1));
                if (pvOptions.isShowing()) {
                    pvOptions.dismiss();
                }
            }
        });

    }

    /**
     * 控件点击
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llChooseArea: {
                // pvOptions exists only after a non-empty country list has arrived, so a tap
                // before that does nothing.
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            }
            case R.id.tvConfirm: {
                // All three settings are written before LoginActivity starts, and finish removes
                // this screen from the back stack.
                SystemConfig.getInstance().setChoosedArea(true);
                SystemConfig.getInstance().setServerDomain(serverDomain);
                SystemConfig.getInstance().setArea(currentArea);
                Intent intent = new Intent(ChooseAreaActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            }

        }
    }


    /**
     * 选择区域时执行的操作
     *
     * @param options1
     */
    private void setArea(int options1) {
        // The picker index is valid here because areaList and areaCodeList are filled together.
        CountryCode con=areaCodeList.get(options1);
        CommonUtil.setObjectToShare(this,con, ContentCommon.DNCON);
        SystemValue.countryCode=con;
        Intent intent = new Intent();
        intent.putExtra("COUNTRYCODE", con);      //接口对象放进了SystemValue中了
        // The result carries the chosen CountryCode back to a caller that started this screen for
        // a result.
        setResult(RESULT_OK, intent);
    }
    @Override
    public void showCountryCodeList(CountryCodeResult countryCodeResult) {
        if (countryCodeResult != null) {
            List<CountryCode> countryCodes = countryCodeResult.getCountryCodes();
            // A null result or an empty list adds nothing and leaves pvOptions null, so the area
            // row stays inert.
            if (countryCodes != null && countryCodes.size() > 0) {
                for (int i = 0; i < countryCodes.size(); i++) {
                    CountryCode con=countryCodes.get(i);
                    CommonUtil.Log(1,"SHIXCOUN "+con.getRegionCode() + "   " + con.getPhoneCode()+"   "+con.getRegionName());
                    String co=con.getRegionName() + " [" + con.getRegionCode() + "]  [+"+con.getPhoneCode()+"]";
                    areaList.add(co);
                    areaCodeList.add(con);
                }
                initOptionsPickerView();
            }
        }
    }
}
