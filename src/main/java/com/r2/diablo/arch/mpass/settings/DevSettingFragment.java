/*
 * Developer settings screen that lists each configured host with its environment options and lets
 * the tester switch environments across all hosts at once. inflateView wires the list, buttons and
 * adapter, then fills the adapter from NGHost.HOST_CONFIG. The environment buttons all lead to
 * selectNgEnv, which changes option flags in the adapter's own data and redraws. The two test
 * buttons first rewrite the TEST entry in NGHost.MTOP_SERVICE before selecting TEST, then store
 * the chosen mode and domain in Prefs.
 */
package com.r2.diablo.arch.mpass.settings;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.r2.diablo.arch.component.hradapter.RecyclerViewAdapter;
import com.r2.diablo.arch.component.hradapter.model.TypeEntry;
import com.r2.diablo.arch.component.hradapter.model.TypeItem;
import com.r2.diablo.arch.component.hradapter.viewholder.ItemViewHolderFactory;
import com.r2.diablo.arch.component.wirelessguard.SecurityUtil;
import com.r2.diablo.arch.library.base.log.L;
import com.r2.diablo.arch.library.base.util.ToastUtil;
import com.r2.diablo.arch.mpass.base.BuildConfig;
import com.r2.diablo.arch.mpass.base.R;
import com.r2.diablo.arch.mpass.base.fragment.BizBaseFragment;
import com.r2.diablo.arch.mpass.base.navi.PageRouterMapping;
import com.r2.diablo.arch.mpass.settings.host.NGEnv;
import com.r2.diablo.arch.mpass.settings.host.NGHost;
import com.r2.diablo.arch.mpass.settings.model.Option;
import com.r2.diablo.arch.mpass.settings.model.SettingItem;
import com.r2.diablo.arch.mpass.settings.viewholder.NetHostSettingItemViewHolder;
import com.r2.diablo.base.DiablobaseApp;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevSettingFragment extends BizBaseFragment {

    private RecyclerView mRecyclerView;
    private RecyclerViewAdapter<TypeItem> mAdapter;
    private Button mBtnOnline;
    private Button mBtnTest;

    /**
     * Two alternative MTOP domains for the TEST environment; btn_test uses the first and btn_test2
     * the second.
     */
    private static final String DAILY1_MTOP_DOMAIN = "acs.waptest.taobao.com";
    private static final String DAILY2_MTOP_DOMAIN = "acs-m.waptest.taobao.net";

    /**
     * This screen reports no page name or module name.
     */
    @Nullable
    @Override
    public String getPageName() {
        return null;
    }

    @Nullable
    @Override
    public String getModuleName() {
        return null;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.fragment_dev_settings;
    }

    @Override
    public void inflateView(@NonNull LayoutInflater inflater, @Nullable View contentView) {
        // Recycler setup must finish before initSettings runs at the end, since that call fills
        // mAdapter.
        mRecyclerView = $(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        mRecyclerView.setItemAnimator(null);
        ItemViewHolderFactory<TypeItem> viewHolderFactory = new ItemViewHolderFactory<>(
                new ItemViewHolderFactory.PositionToViewTypeConverter<TypeItem>() {
                    @Override
                    public int convert(List<TypeItem> dataList, int position) {
                        // Each item's own type is its view type; only type 0 is registered below,
                        // bound to NetHostSettingItemViewHolder.
                        return dataList.get(position).getItemType();
                    }
                });
        viewHolderFactory.add(0, NetHostSettingItemViewHolder.RES_ID, NetHostSettingItemViewHolder.class);
        mAdapter = new RecyclerViewAdapter<>(getContext(), viewHolderFactory);
        mRecyclerView.setAdapter(mAdapter);
        $(R.id.btn_open_test_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PageRouterMapping.INSTANCE.getTEST_HOME().jumpTo();
            }
        });

        Button btnUTDID = $(R.id.btn_utdid);
        // The utdid is read once when the view is inflated, and the copy button copies that
        // captured value.
        String ut = DiablobaseApp.getInstance().getOptions().getUtdid();
        btnUTDID.setText("本机utdid:" + ut + " - 点击复制");
        btnUTDID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cmb = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("utdid", ut));
                ToastUtil.showToast("已复制");
            }
        });

        Button btnVCode = $(R.id.btn_version_code);
        // Shows the version code from the base module's build constants, e.g. 101.
        btnVCode.setText("v_code：" + BuildConfig.VERSION_CODE);

        mBtnOnline = $(R.id.btn_online);
        mBtnOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the test buttons, ONLINE and PREPARE only change selection flags; no host
                // map or Prefs entry is written.
                selectNgEnv(NGEnv.ONLINE);
            }
        });

        mBtnTest = $(R.id.btn_test);
        mBtnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TEST's MTOP domain is replaced before the switch, then daily mode 1 and the
                // domain are stored in Prefs.
                NGHost.MTOP_SERVICE.put(NGEnv.TEST, DAILY1_MTOP_DOMAIN);
                selectNgEnv(NGEnv.TEST);
                Prefs.main().put("debug_daily_mode", 1);
                Prefs.main().put("debug_daily_mtop_domain", DAILY1_MTOP_DOMAIN);
            }
        });

        $(R.id.btn_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as btn_test, but with the second domain and daily mode 2.
                NGHost.MTOP_SERVICE.put(NGEnv.TEST, DAILY2_MTOP_DOMAIN);
                selectNgEnv(NGEnv.TEST);
                Prefs.main().put("debug_daily_mode", 2);
                Prefs.main().put("debug_daily_mtop_domain", DAILY2_MTOP_DOMAIN);
            }
        });

        $(R.id.btn_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNgEnv(NGEnv.PREPARE);
            }
        });

        initSettings();
    }

    private void initSettings() {
        // Appends to whatever the adapter already holds; inflateView calls it once.
        mAdapter.addAll(getNetSettings());
    }

    /**
     * Builds one SettingItem per host in HOST_CONFIG order, named after the host, with one option
     * per env in its config map; an option is selected when its env equals the host's current env.
     * A host with an empty config yields a row with no options and no target.
     */
    private List<TypeItem> getNetSettings() {
        List<TypeItem> settings = new ArrayList<>();
        NGHost[] hosts = NGHost.HOST_CONFIG;
        SettingItem<NGHost> item;
        for (NGHost host : hosts) {
            item = new SettingItem<>(host.getName());
            for (Map.Entry<NGEnv, String> config : host.getConfig().entrySet()) {
                item.target = host;
                item.options.add(new Option<>(config.getKey().getAlias(), config.getKey(), config.getKey() == host.getEnv()));
            }
            settings.add(TypeEntry.toEntry(item));
        }
        return settings;
    }

    /**
     * Selects env and unselects every other env option, but only in rows that offer env. Rows
     * without env keep their current selection. Only option flags change here, then the whole list
     * is redrawn.
     */
    private void selectNgEnv(NGEnv env) {
        if (mAdapter != null) {
            List<TypeItem> dataList = mAdapter.getDataList();
            for (TypeItem dataItem : dataList) {
                // Each entry is treated as a SettingItem, the kind of row getNetSettings builds.
                SettingItem item = (SettingItem)dataItem.getEntry();

                if (hasNgEnvOptions(env, item.options)) {
                    for (Object option : item.options) {
                        Option<NGEnv> envOption = (Option<NGEnv>)option;
                        // Options whose value is not an NGEnv keep their flag.
                        if (envOption.value instanceof NGEnv) {
                            if (envOption.value == env) {
                                envOption.selected = true;
                            } else {
                                envOption.selected = false;
                            }
                        }
                    }
                }
            }
            // One full refresh after all flags change, rather than per-row updates.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Compares by reference; an empty list returns false, so that row is skipped.
     */
    private boolean hasNgEnvOptions(NGEnv env, List<Option<NGEnv>> options) {
        for (Option<NGEnv> option : options) {
            if (option.value == env) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hashes the first signing certificate: the MD5 of its public key's string form concatenated
     * with its serial number in decimal.
     */
    private static String getApkSignature(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            // Only signature index 0 is used, and any extra signers are ignored.
            Signature sign = signs[0];
            CertificateFactory certFactory = CertificateFactory
                    .getInstance("X.509");

            X509Certificate cert = (X509Certificate) certFactory
                    .generateCertificate(new ByteArrayInputStream(sign
                            .toByteArray()));

            String pubKey = cert.getPublicKey().toString(); // 公钥
            String signNumber = cert.getSerialNumber().toString(); // 签名序列号
            return SecurityUtil.md5(pubKey + signNumber);
        } catch (Exception e) {
            // Any failure, including a missing signature, is logged and an empty string is
            // returned.
            L.e(e);
        }

        return "";
    }
}
