package formaction;

import document.PdfDocument;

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
    public PdfDocument context;

    public FormActionBase(PdfDocument context)
    {
        this.context = context;
    }

}
