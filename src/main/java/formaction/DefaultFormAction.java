package formaction;

import org.apache.pdfbox.pdmodel.PDDocument;

import org.apache.pdfbox.pdmodel.fixup.processor.AcroFormDefaultsProcessor;
import org.apache.pdfbox.pdmodel.fixup.processor.AcroFormGenerateAppearancesProcessor;
import org.apache.pdfbox.pdmodel.fixup.processor.AcroFormOrphanWidgetsProcessor;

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
    public DefaultFormAction(PDDocument context)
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
        new AcroFormDefaultsProcessor(context).process();

        org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm acroForm = context.getDocumentCatalog().getAcroForm(null);
        // The remaining processors need a non-null form that needs appearances; otherwise apply ends
        // after the defaults.
        if (acroForm != null && acroForm.getNeedAppearances())
        {

            // the form lists no fields
            if (acroForm.getFields().isEmpty())
            {

                new AcroFormOrphanWidgetsProcessor(context).process();
            }

            // Runs after the empty-form step whenever the outer test passes, whether or not the
            // form listed fields.
            new AcroFormGenerateAppearancesProcessor(context).process();
        }

    }

}
