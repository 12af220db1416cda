/*
 * Calls each BehanceService action against the local API server that AppTestBase starts, and
 * checks the replies against that server's data. Also checks that the background call answers once
 * on the main thread, that posted and put projects can be read back, and that requests lacking
 * their arguments or body throw the expected messages.
 */
package com.elsano.behance.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.elsano.behance.AppTestBase;
import com.elsano.behance.exceptions.BehanceServiceException;
import com.elsano.behance.model.GetProjectByIdResponse;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BehanceServiceTest extends AppTestBase {

	/**
	 * params holds key, value pairs, so the array needs an even length; each pair goes into the
	 * query params, and the reply is parsed as one JSON object.
	 */
	private static JsonObject call(String action, String moreArguments, String... params) {
		BehanceService service = new BehanceService(action);
		service.setMoreArgumets(moreArguments);
		for (int i = 0; i < params.length; i += 2) {
			service.getParams().put(params[i], params[i + 1]);
		}
		return JsonParser.parseString(service.callService()).getAsJsonObject();
	}

	/**
	 * Reads a project back through the ordinary GET, so the tests below can see what the server
	 * stored.
	 */
	private static String projectName(String id) {
		BehanceService service = new BehanceService(BehanceService.PROJECT_ACTION);
		service.setMoreArgumets(id);
		return new Gson().fromJson(service.callService(), GetProjectByIdResponse.class)
				.getProject().getName();
	}

	/**
	 * The expected names and counts are the server's data for project 1005, user 101 and the
	 * queries given.
	 */
	@Test
	public void eachActionGetsItsAnswer() {
		assertEquals("Vineyard Stories", call(BehanceService.PROJECT_ACTION, "1005")
				.getAsJsonObject("project").get("name").getAsString());
		assertEquals(5, call(BehanceService.FIELDS_ACTION, null).getAsJsonArray("popular").size());
		assertEquals(2, call(BehanceService.COMMENTS_ACTION, "1005").getAsJsonArray("comments")
				.size());
		assertEquals(4, call(BehanceService.SEARCH_PROJECTS_ACTION, null, "q", "brandwell")
				.getAsJsonArray("projects").size());
		assertEquals("Mira Lenz", call(BehanceService.SEARCH_USERS_ACTION, null, "q", "portland")
				.getAsJsonArray("users").get(0).getAsJsonObject().get("display_name").getAsString());
		assertEquals("mira_lenz", call(BehanceService.USER_ACTION, "101").getAsJsonObject("user")
				.get("username").getAsString());
		assertEquals(4, call(BehanceService.PROJECTS_FOR_USER_ACTION, "101", "page", "1")
				.getAsJsonArray("projects").size());
	}

	@Test
	public void callServiceInBackgroundCallsBackOnceOnTheMainThread() throws Exception {
		final List<String> results = new ArrayList<String>();
		final List<Boolean> onMainThread = new ArrayList<Boolean>();
		BehanceService service = new BehanceService(BehanceService.USER_ACTION);
		service.setMoreArgumets("101");
		service.callServiceInBackground(new BehanceResponse() {
			@Override
			public void onSuccess(String result) {
				results.add(result);
				onMainThread.add(Looper.myLooper() == Looper.getMainLooper());
			}
		});
		// Waiting once more after the first result gives a second callback the chance to arrive,
		// so the size check below would catch one.
		waitFor(() -> !results.isEmpty());
		waitFor(() -> true);
		assertEquals(1, results.size());
		assertTrue(onMainThread.get(0));
		assertTrue(results.get(0).contains("\"mira_lenz\""));
	}

	/**
	 * Each write is checked by reading the project back. The second post uses id 9002, so it can't
	 * be confused with the earlier writes.
	 */
	@Test
	public void putAndPostStoreTheProjectForLaterGets() throws Exception {
		String project = "{\"id\":9001,\"name\":\"%s\",\"published_on\":1,\"fields\":[],"
				+ "\"owners\":[],\"modules\":[]}";
		BehanceService post = new BehanceService(BehanceService.PROJECT_ACTION);
		post.setJsonObject(String.format(project, "Posted"));
		assertEquals(200, post.postExample().getStatusLine().getStatusCode());
		assertEquals("Posted", projectName("9001"));

		BehanceService put = new BehanceService(BehanceService.PROJECT_ACTION);
		put.setJsonObject(String.format(project, "Replaced"));
		// Consuming the rest of the body lets the connection be reused before the next request.
		EntityUtils.consume(put.putExample().getEntity());
		assertEquals("Replaced", projectName("9001"));

		BehanceService post2 = new BehanceService(BehanceService.PROJECT_ACTION);
		post2.setJsonObject(String.format(project.replace("9001", "9002"), "Posted again"));
		EntityUtils.consume(post2.postExample2().getEntity());
		assertEquals("Posted again", projectName("9002"));
	}

	private interface Request {
		void send() throws BehanceServiceException;
	}

	/**
	 * The AssertionError thrown by fail() is not a BehanceServiceException, so a request that
	 * doesn't throw fails the test.
	 */
	private static void assertRefused(String message, Request request) {
		try {
			request.send();
			fail();
		} catch (BehanceServiceException e) {
			assertEquals(message, e.getMessage());
		}
	}

	@Test
	public void missingArgumentsOrBodyThrow() {
		final BehanceService service = new BehanceService(BehanceService.PROJECT_ACTION);
		// Without moreArguments, callService returns an empty string rather than throwing, while
		// the specific getters below throw.
		assertEquals("", service.callService());
		assertRefused(BehanceServiceException.NO_ARG_EXCEPTION, service::getProjectWithExtraArgs);
		assertRefused(BehanceServiceException.NO_ARG_EXCEPTION, service::getCommentsForProject);
		assertRefused(BehanceServiceException.NO_ARG_EXCEPTION, service::getUserWithExtraArgs);
		assertRefused(BehanceServiceException.NO_JSON_EXCEPTION, service::putExample);
		assertRefused(BehanceServiceException.NO_JSON_EXCEPTION, service::postExample);
	}
}
