/*
 * Shows a web page, given by URL, in a WebView created in code with no layout file. newInstance
 * stores the url under the key that url() reads, and a subclass may override url() to supply
 * another page.
 */
package app.weather;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zendelix.showcase.framework.NavigationFragment;

/** An in-app browser: it shows the page and follows its links in place. */
public class WebViewFragment extends NavigationFragment
{
    public static WebViewFragment newInstance(String url)
    {
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /** The page to show. */
    protected String url()
    {
        return requireArguments().getString("url");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        WebView web = new WebView(requireContext());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing links to another app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url());
        return web;
    }
}
