package formaction;

/**
 * 'FormAction'
 *
 * This interface has the apply method.
 *
 */
public interface FormAction
{

    /**
     * 'apply' Impl. by concrete class to run the action on its document.
     */
    void apply();

}
