/*
 * Supplies template categories and their templates, looked up by category index and by position
 * within a category.
 */
package app.template;

import java.util.List;

import app.model.FormTemplate2;

public interface CategoryProvider {
    List<TemplateCategoryItem> getCategories();

    FormTemplate2 getTemplate(int categoryIndex, int templateIndex);

    List<FormTemplate2> getTemplates(int categoryIndex);
}
