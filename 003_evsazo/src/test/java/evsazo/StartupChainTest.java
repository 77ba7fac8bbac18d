package evsazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import evsazo.conf.Config;
import evsazo.core.Session;
import evsazo.core.SessionManager;
import evsazo.core.tasks.TaskDesc;
import evsazo.utils.ExperienceNoon;
import evsazo.utils.Utils;

import java.util.HashSet;
import java.util.Set;

import javax.swing.UIManager;

import org.junit.Test;

import com.jgoodies.looks.plastic.PlasticLookAndFeel;

public class StartupChainTest {

	@Test
	public void startsOnTheEmbeddedDefaultConfig() {
		VanRearGuard.init(new String[0]);
		assertEquals("en", Config.getInstance().getLocale().getLanguage());

		Session session = SessionManager.getInstance().createSession();
		Set<String> types = new HashSet<String>();
		for (TaskDesc desc : session.getTaskManager().getAvailableTaskTypes())
			types.add(desc.getType());
		assertTrue(types.toString(), types.contains("TrajectoryTask"));
		assertTrue(types.toString(), types.contains("TableReaderTask"));
		assertTrue(types.toString(), types.contains("LvqtTask"));
		assertTrue(types.toString(), types.contains("StuccoTask"));

		Utils.loadLookAndFeel();
		assertTrue(UIManager.getLookAndFeel() instanceof PlasticLookAndFeel);
		assertTrue(PlasticLookAndFeel.getPlasticTheme() instanceof ExperienceNoon);
	}
}
