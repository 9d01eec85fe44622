/*
 * Model contract for a help center screen: methods fetch settings or search articles, passing each
 * result to an f_2 callback instead of returning it.
 */
package zendesk.support.guide;

import f.s.d.f_2;

import java.util.List;

import zendesk.support.HelpCenterSettings;
import zendesk.support.SearchArticle;

public interface HelpCenterMvp$Model {
    void getSettings(f_2<HelpCenterSettings> callback);

    void search(List<Long> categoryIds, List<Long> sectionIds, String query, String[] labelNames, f_2<List<SearchArticle>> callback);
}
