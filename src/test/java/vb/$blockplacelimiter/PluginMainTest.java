/*
 * Tests the plugin end to end through the stub server. Each test gets a fresh temporary folder and
 * a Server that loads and enables the plugin there, and all console, chat and sound output goes
 * into one buffer. Commands and block placements are fed in as console lines through run. Results
 * are checked in the returned text, in config.yml on disk and in the live config.
 */
package vb.$blockplacelimiter;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.BlockState;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PluginMainTest {

	/**
	 * The lines the stub server prints after each place line, one for each outcome.
	 */
	static final String PLACED = "The block was placed.\n", CANCELLED = "The placement was cancelled.\n";

	@TempDir
	Path dir;
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Autoflush makes every println reach the buffer at once. The enable broadcast stays there
		// until the first run, which is what the first test reads.
		server = new Server(dir, new PrintStream(out, true));
	}

	String run(String... lines) {
		// Clearing first makes the result hold only the output of this batch of lines.
		out.reset();
		for (String line : lines) {
			server.line(line);
		}
		return out.toString();
	}

	Path config() {
		return dir.resolve("plugins/BlockPlaceLimiter/config.yml");
	}

	Object size() {
		return PluginMain.getInstance().getConfig().get("Size");
	}

	@Test
	void startWritesDefaultConfigAndBroadcasts() throws Exception {
		assertEquals("Plugin Enable !!!\n", out.toString());
		assertTrue(Files.readString(config()).matches("Size: 1000\nMessage: \\w.*\n"));
	}

	@Test
	void setsizeStoresSavesAndReplies() throws Exception {
		assertTrue(run("bpl setsize 50").contains("The size was set to 50.0."));
		assertTrue(Files.readString(config()).contains("Size: 50.0\n"));
	}

	@Test
	void setmessageStoresSavesAndReplies() throws Exception {
		assertTrue(run("/blockplacelimiter setmessage Stay inside").contains("'Stay inside'"));
		assertTrue(Files.readString(config()).contains("Message: Stay inside\n"));
	}

	@Test
	void reloadReadsHandEdit() throws Exception {
		// YAML reads the default 1000 as an Integer. Values stored by setsize come back as
		// Doubles, as in 50.0 below.
		assertEquals(1000, size());
		Files.writeString(config(), "Size: 5\nMessage: Edited\n");
		assertTrue(run("bpl reload").contains("reload successfully!"));
		// The edited Size of 5 puts x = 6 outside. The reply is the edited message behind the
		// section-sign colour code c.
		assertTrue(run("place 6 64 0 stone").endsWith("\u00A7cEdited\n" + CANCELLED));
	}

	@Test
	void noSubcommandPrintsUsage() {
		String usage = run("bpl");
		assertTrue(usage.startsWith("\u00A7e[BlockPlaceLimiter] \u00A7cThe command is wrong!!!"));
		assertEquals(4, usage.lines().count());
	}

	@Test
	void placementOutsideIsCancelledWithSoundAndMessage() {
		// Sound, message and verdict must come in exactly this order.
		assertEquals("Sound: BLOCK_NOTE_BLOCK_DIDGERIDOO PLAYERS 8.0 3.0\n\u00A7cYou cannot place blocks outside the limit.\n"
				+ CANCELLED, run("place 1001 64 0 stone"));
		assertEquals(PLACED, run("place 10 64 -20 stone"));
	}

	@Test
	void createResourceFileCopiesBundledFile() throws Exception {
		PluginMain.createResourceFile("plugin.yml");
		assertTrue(Files.readString(config().resolveSibling("plugin.yml")).contains("main: vb.$blockplacelimiter.PluginMain"));
	}

	@Test
	void sizeBoundsAreInclusive() {
		run("bpl setsize 0");
		assertEquals(0.0, size());
		// Both 0 and 29999983 are accepted. One more is rejected and leaves the stored value as it
		// was.
		run("bpl setsize 29999983");
		assertEquals(29999983.0, size());
		assertTrue(run("bpl setsize 29999984").contains("wrong!!!"));
		assertEquals(29999983.0, size());
	}

	@Test
	void borderIsInclusiveAndListedItemsPassOutside() {
		run("bpl setsize 50");
		// With Size 50, a block at |x| = 50 and |z| = 50 is still placed, but 51 on either axis is
		// cancelled.
		assertEquals(PLACED, run("place -50 64 50 stone"));
		assertTrue(run("place 51 64 0 stone").endsWith(CANCELLED));
		assertTrue(run("place 0 64 -51 stone").endsWith(CANCELLED));
		// The same spot as the cancelled stone, yet this item is let through.
		assertEquals(PLACED, run("place 51 64 0 pink_shulker_box"));
	}

	@Test
	void cancelledEventInsideStaysCancelled() {
		// The player is null. If a handler threw on it, the stub's PluginManager would only print
		// the stack trace, so the test checks just the flag.
		BlockPlaceEvent event = new BlockPlaceEvent(new BlockState(new Location(0, 0, 0)), new ItemStack(Material.STONE), null);
		event.setCancelled(true);
		server.getPluginManager().callEvent(event);
		assertTrue(event.isCancelled());
	}

	@Test
	void missingOrBadArgumentSendsNothingAndChangesNothing() throws Exception {
		String before = Files.readString(config());
		// Three lines that lack or garble the argument must together print nothing.
		assertEquals("", run("bpl setsize", "bpl setmessage", "bpl setsize abc"));
		assertEquals(before, Files.readString(config()));
		assertEquals(1000, size());
	}

	@Test
	void existingConfigSurvivesRestartAndCreateResourceFile() throws Exception {
		Files.writeString(config(), "Size: 7\nMessage: Mine\n");
		// A second Server over the same folder must not overwrite the hand-written file.
		start();
		PluginMain.createResourceFile("config.yml");
		assertEquals("Size: 7\nMessage: Mine\n", Files.readString(config()));
		assertEquals(7, size());
	}

	@Test
	void createListKeepsListsAndCopiesOthersInOrder() {
		List<Integer> list = List.of(1, 2);
		// A List comes back as the same object. Arrays, other collections and iterators are copied
		// in order, and any other single value is wrapped.
		assertSame(list, PluginMain.createList(list));
		assertEquals(list, PluginMain.createList(new Integer[] {1, 2}));
		assertEquals(list, PluginMain.createList(new LinkedHashSet<>(list)));
		assertEquals(list, PluginMain.createList(list.iterator()));
		assertEquals(List.of(5), PluginMain.createList(5));
	}
}
