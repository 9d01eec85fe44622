package formaction;

import org.apache.pdfbox.pdmodel.PDDocument;

/**
 * 'FormActionBase'
 *
 * This abstract class implements the FormAction interface and gets the
 * document in a constructor.
 */
public abstract class FormActionBase implements FormAction
{

    /**
     * Shared by every subclass; it is public and non-final, so callers may replace it.
     */
    public PDDocument context;

    public FormActionBase(PDDocument context)
    {
        this.context = context;
    }

}
