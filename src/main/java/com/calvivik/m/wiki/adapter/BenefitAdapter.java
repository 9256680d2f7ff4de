/*
 * Drives an accordion of policy benefit entries, each a header row and a collapsible content row.
 * createView builds a header whose title gets the last bracketed segment of the entry's value
 * appended in colored HTML. expand strips every bracketed segment, turns anchor tags into
 * clickable spans and highlights the row; collapse restores plain white. Both look up the content
 * row through the shared Accordion and go through applyExpandState, which hides arrow and content
 * for blank values. A tapped link's anchor HTML is parsed by buildExplainUrl into a query URL,
 * which is shown in an ExplainWindow when the network is available.
 */
package com.calvivik.m.wiki.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvivik.m.R;
import com.calvivik.m.adapter.AnimatedExpandableAdapter;
import com.calvivik.m.utils.android.NetworkUtils;
import com.calvivik.m.utils.StringUtils;
import com.calvivik.m.utils.UiUtils;
import com.calvivik.m.widget.Accordion;
import com.calvivik.m.config.ServerConfig;
import com.calvivik.m.wiki.ExplainWindow;
import com.calvivik.m.wiki.bean.BenefitData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 产品保单权益
 */
public class BenefitAdapter extends AnimatedExpandableAdapter<BenefitData> {

    private Context mContext;

    /**
     * Used by the link click handler to show the explanation dialog.
     */
    private FragmentManager fragmentManager;

    /**
     * The same list handed to the superclass; group positions index into it.
     */
    private List<BenefitData> benefits;

    private Accordion accordion;

    /**
     * Background for header and content while a group is expanded; collapse sets white instead.
     */
    private int highlightColor = Color.parseColor("#fff7ffee");

    public BenefitAdapter(FragmentManager fragmentManager, Context context, Accordion accordion, List<BenefitData> benefits) {
        super(context, benefits);
        this.fragmentManager = fragmentManager;
        this.benefits = benefits;
        this.mContext = context;
        this.accordion = accordion;
    }

    @Override
    public View createView(int groupPosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View headerView = inflater.inflate(R.layout.wiki_accordation_header, parent, false);
        BenefitData item = benefits.get(groupPosition);
        TextView textView = (TextView) headerView.findViewById(R.id.title);

        String extraTitle = "";
        String value = item.value;
        // The loop keeps only the last match, so for a value "x [a] y [b]" extraTitle is "b". A
        // value with no brackets leaves it empty and the title unchanged.
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            extraTitle = matcher.group(1);
        }

        CharSequence title = item.title;
        if (!StringUtils.isEmpty(extraTitle)) {
            title = title + "：<font color='#D86C00'>" + extraTitle + "</font>";
        }
        // The title is treated as HTML so the font tag renders as a color; any markup already in
        // the title is interpreted too.
        textView.setText(Html.fromHtml((String) title));
        // The arrow shows only when the value has non-whitespace text, the same rule
        // applyExpandState uses when the group is opened.
        headerView.findViewById(R.id.arrow).setVisibility(StringUtils.isEmpty(item.value.trim()) ? View.GONE : View.VISIBLE);
        return headerView;
    }

    @Override
    public View createChildView(int groupPosition, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        return inflater.inflate(R.layout.wiki_accordation_content, parent, false);
    }

    @Override
    public void expand(int groupPosition, View headerView) {
        // The superclass expansion runs before the content row is filled and styled.
        super.expand(groupPosition, headerView);

        View contentView = accordion.getItemContent(groupPosition);
        BenefitData item = benefits.get(groupPosition);
        TextView descView = (TextView) contentView.findViewById(R.id.content);
        String value = item.value;
        // Removes every bracketed segment, since the header already shows it; String.replace drops
        // all copies of each match. Example: "Pays [cap] in full" becomes "Pays  in full".
        Pattern pattern = Pattern.compile("\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(value);
        while (matcher.find()) {
            value = value.replace(matcher.group(0), "");
        }
        descView.setText(buildLinkedText(value));

        // Without LinkMovementMethod the ClickableSpans set by buildLinkedText would not receive
        // taps.
        descView.setMovementMethod(LinkMovementMethod.getInstance());

        ImageView imageView = (ImageView) headerView.findViewById(R.id.arrow);
        applyExpandState(item, headerView, contentView, imageView, true);
    }

    @Override
    public void collapse(int groupPosition, View headerView) {
        super.collapse(groupPosition, headerView);

        ImageView imageView = (ImageView) headerView.findViewById(R.id.arrow);
        View contentView = accordion.getItemContent(groupPosition);
        BenefitData item = benefits.get(groupPosition);
        applyExpandState(item, headerView, contentView, imageView, false);
    }

    /**
     * When the value is null or blank, arrow and content are hidden whatever expand says.
     * Otherwise expand picks the up arrow plus highlight, and collapse picks the down arrow plus
     * white. The null checks guard only the styling branch.
     */
    private void applyExpandState(BenefitData item, View headerView, View contentView, ImageView imageView, boolean expand) {
        boolean visibility = true;
        if (item.value == null || StringUtils.isEmpty(item.value.trim())) {
            visibility = false;
        }
        if (!visibility) {
            imageView.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        } else {
            if (expand) {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.icon_arrow_up_green);
                }
                if (headerView != null) {
                    headerView.setBackgroundColor(highlightColor);
                }
                if (contentView != null) {
                    contentView.setBackgroundColor(highlightColor);
                }
            } else {
                if (imageView != null) {
                    imageView.setImageResource(R.drawable.icon_arrow_down_green);
                }
                if (headerView != null) {
                    headerView.setBackgroundColor(Color.WHITE);
                }
                if (contentView != null) {
                    contentView.setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    private SpannableString buildLinkedText(String sourceText) {
        // Matches an anchor tag whose href is double-quoted, single-quoted or bare, and captures
        // its inner text; CASE_INSENSITIVE lets "<A HREF" match too.
        String pattern = "<a[^>]*href=(\"([^\"]*)\"|'([^']*)'|([^\\s>]*))[^>]*>(.*?)</a>";
        Pattern p_script = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p_script.matcher(sourceText);
        //做一个表，实现超链文本和链接HTML的mapping
        Map<String, String> urlMap = new HashMap<>();
        while (m.find()) {
            String m_string = m.group();
            // The link text is taken between the first '>' and the "</a>" of the matched tag.
            String text = m_string.substring(m_string.indexOf(">") + 1, m_string.indexOf("</a>"));
            // Each anchor is replaced by its bare text so the span string holds no tags; the
            // matcher keeps scanning the original text and is not affected.
            sourceText = sourceText.replace(m_string, text);
            // Keyed by link text, so two anchors with the same text keep only the later anchor's
            // HTML.
            urlMap.put(text, m_string);
        }
        Iterator<Map.Entry<String, String>> iterator = urlMap.entrySet().iterator();
        SpannableString ss = new SpannableString(sourceText);
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            final String linkText = entry.getKey();
            final String linkHtml = entry.getValue();
            // Spans are placed at the first occurrence of the link text, so if the same words
            // appear earlier as plain text, that earlier occurrence gets the link. The flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
            ss.setSpan(new UnderlineSpan(), sourceText.indexOf(linkText), sourceText.indexOf(linkText) + linkText.length(), 33);
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.common_bg_bar)), sourceText.indexOf(linkText), sourceText.indexOf(linkText) + linkText.length(), 33);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The URL is rebuilt at click time from the stored anchor HTML and is null
                    // when no usable showExplain call is found.
                    String url = buildExplainUrl(linkHtml);
                    // Without a network connection a toast is shown instead of the dialog.
                    if (NetworkUtils.isNetworkAvailable(mContext)) {
                        ExplainWindow window = ExplainWindow.newInstance(linkText, url);
                        window.show(fragmentManager, ExplainWindow.class.getName());
                    } else {
                        UiUtils.showToastSafe(mContext, mContext.getResources().getString(R.string.alert_network));
                    }
                }

            }, sourceText.indexOf(linkText), sourceText.indexOf(linkText) + linkText.length(), 33);
        }
        return ss;
    }

    private String buildExplainUrl(String ss) {
        // Takes the text after "showExplain", which is 11 characters, up to the first ';'. It
        // returns null if no ';' follows. For example, "showExplain('a','b','c','d','e');" gives
        // "a,b,c,d,e".
        int start = ss.indexOf("showExplain");
        int end = start < 0 ? -1 : ss.indexOf(";", start + 11);
        if (end < 0) {
            return null;
        }
        String pureLink = ss.substring(start + 11, end);
        if (pureLink == null || pureLink.length() <= 0 || !pureLink.contains(",")) {
            return null;
        }
        // Parentheses and quotes are dropped before splitting on commas, so
        // "('a','b','c','d','e')" yields five parts.
        String[] arr = (pureLink.replace("(", "")).replace(")", "").replace("'", "").split(",");
        List<String> linkList = new ArrayList<>(Arrays.asList(arr));
        // Exactly five parts are required, and parts two to four become brand, category and item;
        // the example gives brand c, category d and item e. Because split drops trailing empty
        // strings, "a,b,c,d," yields four parts and returns null.
        if (linkList.size() == 5) {
            return ServerConfig.url("http://explain.example:9089/ashx/getexplain.ashx?brand=" + linkList.get(2) + "&category=" + linkList.get(3) + "&item=" + linkList.get(4));
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition) {
        // Every non-negative group counts as selectable.
        if (groupPosition < 0) {
            return false;
        }
        return true;
    }

}
