/*
 * Shows a product-specific help page by mapping an integer product code to a URL. newInstance
 * stores the code in the fragment arguments, onCreate copies it into productCode, and getUrl,
 * which overrides the WebPageFragment hook, switches on that field.
 */
package com.draratro.songpal.ledbulbspeaker.function.settings.help;

import android.os.Bundle;

import com.draratro.songpal.ledbulbspeaker.function.web.WebPageFragment;

public class ProductHelpFragment extends WebPageFragment {
    private int productCode;

    public static ProductHelpFragment newInstance(int productCode) {
        ProductHelpFragment fragment = new ProductHelpFragment();
        Bundle args = new Bundle();
        args.putInt("KEY_PRODUCT_CODE", productCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected String getUrl() {
        // Codes 1 to 3 each pick a page. Any other value, including 0 if onCreate has not yet
        // filled the field, falls through to the same page as code 3.
        switch (productCode) {
            case 1:  return "http://docs.example/help/speaker/lspx-101e26/ja/";
            case 2:  return "http://docs.example/help/speaker/lspx-102e26/h_zz/";
            case 3:  return "http://docs.example/help/speaker/lspx-103e26/ja/";
        }
        return "http://docs.example/help/speaker/lspx-103e26/ja/";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This relies on the arguments set by newInstance. If the fragment is built any other way,
        // getArguments returns null.
        productCode = getArguments().getInt("KEY_PRODUCT_CODE");
    }
}
