/*
 * Adds nothing to ChannelBase, so every member it has comes from the parent.
 */
package elnofen.channel;

public class ChannelUc extends ChannelBase {
    
}
