package elnofen.network.command;

import java.io.Serializable;

/**
 * Base of every response. SymbolLoader holds one prototype per command ID, and NetWorker hands
 * each incoming body to a fresh clone of it.
 */
public abstract class ResponseCommand implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Reads bodyData (the packet after command ID, session and sequence) and passes the result on
	 * to its model under cmdID.
	 */
	public abstract void DealResponseCommand(int cmdID, byte[] bodyData) throws Exception;

	/**
	 * Shallow copy of the prototype.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot happen: this class is Cloneable.
			throw new AssertionError(e);
		}
	}
}
