package vrts.vss.gui.commands;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JOptionPane;

import vrts.vss.gui.ui.GUIManager;
import vrts.vss.sdk.at.comm.struct.AtPDRsHandle;
import vrts.vss.sdk.at.comm.struct.AtVersionInfo;
import vrts.vss.sdk.at.exception.VRTSAtException;
import vrts.vss.sdk.at.lib.core.Authenticator;

/*
*Command that resets password of a principal of the PrivateDomain.
*/
public class ResetPassword extends	Command {

	private Vector m_listenerStore = new Vector();

	/**
	 * This method resets password of a principal of the PrivateDomain.
	 *
	 * <code>ResultListener</code>
	 *
	 * @param ArrayList <?> - Contains Objects of type String
	 *
	 */
	public void execute(ArrayList p_parameters) {

			long initHandle= -1;
			long privatePrincipalHandle= -1;
			Authenticator authenticator = null;
			// The parameters must be name, domain, old password, new password and verify password,
			// in that order; fewer than five throws.
			String principalName = (String)p_parameters.get(0);
			String principalDomain = (String)p_parameters.get(1);
			String oldpassword = (String)p_parameters.get(2);
			String newPassword = (String)p_parameters.get(3);
			String verifyPassword = (String)p_parameters.get(4);
			int ret = -1;
			authenticator = Authenticator.getAuthenticator();

				try
				{
					initHandle = authenticator.vrtsAtInit(new AtVersionInfo(10, 10));
					AtPDRsHandle atPDRsHandle = authenticator.vrtsAtGetPDRs(initHandle);
					// A failed lookup in one repository is ignored, and a later match overwrites
					// an earlier one; if nothing matches, the handle stays -1.
					for(int i= 0; i < atPDRsHandle.getPDRCount(); i++)
					{
						try
						{
							privatePrincipalHandle = authenticator.vrtsAtFindPDPrincipal(atPDRsHandle.getPDRsHandle(),
								i, principalName, principalDomain);
						}
						catch(VRTSAtException vrtsAtException)
						{

						}
					}

					ret = authenticator.vrtsAtChangePassword(privatePrincipalHandle,oldpassword, newPassword, verifyPassword);
					// A zero result shows success; any other result, or an exception, shows the
					// failure.
					if(ret == 0)
					{
						JOptionPane.showMessageDialog(GUIManager.getFrameContext(),
						"Password Changed Successfully");
					}
					else
					{
						JOptionPane.showMessageDialog(GUIManager.getFrameContext(),"Failed to Change Password");
					}

				}
				catch(VRTSAtException vrtsAtException)
				{
					JOptionPane.showMessageDialog(GUIManager.getFrameContext(),"Failed to Change Password");
				}

	}

	/**
	 * This method returns an unique Integer id associated with this command.
	 *
	 *@return int value containing the unique value associated with this
	 *command.
	 */
	public int getId() {
		// CommandFactory identifies this command by this id, so it must stay distinct from the ids
		// of other commands.
		return 8;
	}

}
