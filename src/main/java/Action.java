/**
 * A command object that menu entries and softkeys carry, run through execute.
 */
public interface Action {

	void execute();
}
