<%@ include file="/doc.jspf" %>
A:[<dom:getNodeName id="doc" path="/book" position="0"/>|<dom:getNodeAttribute id="doc" path="/book/" position="2" name="id"/>|<dom:getNodeText id="doc" path="/book/authors/a" position="2"/>|<dom:getNodeName id="doc" path="/book" position="3"/>]
F:[<dom:forEach id="doc" path="/book" position="0"><dom:getNodeName/>,</dom:forEach>|<dom:forEach id="doc" path="/" position="2"><dom:getNodeName/>,</dom:forEach>|<dom:forEach id="doc" path="/book/authors/"><dom:getNodeText/>,</dom:forEach>|<dom:forEach id="doc" path="/mag">empty</dom:forEach>]
