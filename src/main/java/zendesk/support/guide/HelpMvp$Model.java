/*
 * Model contract for browsing help content: methods load filtered help items or one section's
 * articles, handing each list to an f_2 callback rather than returning it.
 */
package zendesk.support.guide;

import f.s.d.f_2;

import java.util.List;

import zendesk.support.ArticleItem;
import zendesk.support.HelpItem;
import zendesk.support.SectionItem;

public interface HelpMvp$Model {
    void getArticles(List<Long> categoryIds, List<Long> sectionIds, String[] labelNames, f_2<List<HelpItem>> callback);

    void getArticlesForSection(SectionItem sectionItem, String[] labelNames, f_2<List<ArticleItem>> callback);
}
