/*
 * Mutable event object that tells listeners which sub-panel raised a change and what kind of
 * change it is, with an optional payload. Emitters send it with fireChangeEvent, and listeners
 * receive it in subPanelPropertyChanged.
 */
package zenlevio.ui.util.subPanelChangeEvents;

public class SubPanelChangeEvent
{

    private SubPanelOfOrigin originSubPanel;
    private SubPanelChangeProperty changeProperty;
    /**
     * Untyped payload; a listener has to cast it to use it.
     */
    private Object subject;

    /**
     * Leaves subject null, so listeners reading getSubject must allow for that.
     */
    public SubPanelChangeEvent(final SubPanelOfOrigin originSubPanel,
            final SubPanelChangeProperty changeProperety)
    {
        setOriginSubPanel(originSubPanel);
        setChangeProperty(changeProperety);
    }

    public SubPanelChangeEvent(final SubPanelOfOrigin originSubPanel,
            final SubPanelChangeProperty changeProperety, final Object subject)
    {
        setOriginSubPanel(originSubPanel);
        setChangeProperty(changeProperety);
        setSubject(subject);
    }

    public SubPanelOfOrigin getOriginSubPanel()
    {
        return this.originSubPanel;
    }

    public void setOriginSubPanel(final SubPanelOfOrigin originSubPanel)
    {
        this.originSubPanel = originSubPanel;
    }

    public SubPanelChangeProperty getChangeProperty()
    {
        return this.changeProperty;
    }

    public void setChangeProperty(final SubPanelChangeProperty changeProperty)
    {
        this.changeProperty = changeProperty;
    }

    public Object getSubject()
    {
        return this.subject;
    }

    public void setSubject(final Object subject)
    {
        this.subject = subject;
    }
}
