package formaction;

import document.PdfDocument;

import formprocessors.EmptyFormProcessor;
import formprocessors.FormAppearanceProcessor;
import formprocessors.FormDefaultsProcessor;

/**
 * 'DefaultFormAction'
 *
 * This class can do the default action for the form.
 *
 */
public class DefaultFormAction extends FormActionBase
{

    /**
     * 'DefaultFormAction'
     *
     * This constructor sets the context by super class constructor.
     */
    public DefaultFormAction(PdfDocument context)
    {
        super(context);
    }

    /**
     * 'apply'
     *
     * Sets the form defaults and, when the form asks for it, runs the
     * further form processors.
     */
    @Override
    public void apply()
    {

        // Defaults are applied first and always, whether or not a form object follows.
        new FormDefaultsProcessor(context).process();

        com.tom_roush.pdfbox.pdmodel.interactive.form.c_2 fieldOnDemand = context.getCatalog().getForm(null);
        // The remaining processors need both a non-null form and q() true; otherwise apply ends
        // after the defaults.
        if (fieldOnDemand != null && fieldOnDemand.q())
        {

            // the form lists no fields
            if (fieldOnDemand.p().isEmpty())
            {

                new EmptyFormProcessor(context).process();
            }

            // Runs after the empty-form step whenever the outer test passes, whether or not p()
            // was empty.
            new FormAppearanceProcessor(context).process();
        }

    }

}
